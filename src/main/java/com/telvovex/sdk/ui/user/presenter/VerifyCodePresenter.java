/*
 * Backs RegisterPage with three user entities: one for phone verification and code submission, one
 * for the user-name form, and currentUser, which records whichever of the two was last submitted
 * so the page's listener can read it. verifyPhone shows a tip in the page's tip view and checks
 * the phone; submitCode records a tracking event before registering.
 */
package com.telvovex.sdk.ui.user.presenter;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.login.RegisterPage;
import com.miralor.client.entity.KSUserEntity;

public final class VerifyCodePresenter extends Presenter<RegisterPage> {
    private KSUserEntity currentUser = new KSUserEntity();
    private KSUserEntity user = new KSUserEntity();
    private KSUserEntity nameUser = new KSUserEntity();

    public VerifyCodePresenter(RegisterPage page) {
        super(page);
    }

    public final KSUserEntity getUser() {
        return this.user;
    }

    public final void verifyPhone() {
        ViewUtils.showTip("手机号验证中...", page.tipView);
        ContextHolder.getInstance().getSession().checkPhone(user, page.close());
    }

    public final void submitCode() {
        page.onRegisterStart();
        // Shares the reference rather than copying, so later edits to user show through
        // getCurrentUser.
        currentUser = user;
        SessionTracker.getInstance().recordEvent("ui_verify_code_submit");
        // 1114121 and 1114122 tell the register listener which request, phone or user name, it is
        // answering.
        ContextHolder.getInstance().getSession().submitRegister(user, page.createRegisterListener(1114121));
    }

    public final void submitUserName() {
        page.onRegisterStart();
        // The user-name form has its own user, so the two requests can carry different entities.
        currentUser = nameUser;
        ContextHolder.getInstance().getSession().submitUnamePswd(nameUser, page.createRegisterListener(1114122));
    }

    /**
     * Before any submit this is a separate empty entity, not user or nameUser.
     */
    public final KSUserEntity getCurrentUser() {
        return this.currentUser;
    }

    public final KSUserEntity getNameUser() {
        return this.nameUser;
    }
}
