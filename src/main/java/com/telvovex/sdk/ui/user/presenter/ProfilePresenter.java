/*
 * Backs FindPasswordPage: it holds the user whose fields the page fills, asks the session for
 * configuration whenever an event is sent, and submits the user through the session's findPassword
 * call. The configuration object is set by setSessionInfo and read by getSessionToken; applyTo
 * hands the same user object to a BindPresenter.
 */
package com.telvovex.sdk.ui.user.presenter;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.login.FindPasswordPage;
import com.miralor.client.entity.KSUserEntity;

public final class ProfilePresenter extends Presenter<FindPasswordPage> {
    private PayChannelConfig sessionInfo;
    private KSUserEntity user = new KSUserEntity();

    public ProfilePresenter(FindPasswordPage findPasswordPage) {
        super(findPasswordPage);
    }

    public final void applyTo(BindPresenter bindPresenter) {
        bindPresenter.setUser(this.user);
    }

    public final String getSessionToken() {
        // sessionInfo must be set first; until then it is null and this call throws.
        return this.sessionInfo.getQq();
    }

    public final KSUserEntity getUser() {
        return this.user;
    }

    @Override
    public final void sendEvent() {
        super.sendEvent();
        ContextHolder.getInstance().getSession().loadConfig(page.findSdkConfigListener());
    }

    public final void setSessionInfo(PayChannelConfig sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public final void submit() {
        page.showVerifying();
        ContextHolder.getInstance().getSession().findPassword(this.user, page.createFindPasswordListener());
    }
}
