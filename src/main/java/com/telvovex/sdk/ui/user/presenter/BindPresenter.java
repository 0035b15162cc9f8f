/*
 * Holds the user entity edited on PhoneVerifyPage and sends it to the session in one of two ways.
 * bind closes the page and submits the user through submitFindPassword; login closes it and
 * submits through submitRegister; each passes a listener created by the page. applyTo copies the
 * user into a UserListPresenter as its primary selection.
 */
package com.telvovex.sdk.ui.user.presenter;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.login.PhoneVerifyPage;
import com.miralor.client.entity.KSUserEntity;

public final class BindPresenter extends Presenter<PhoneVerifyPage> {
    public static final class BindMode {
        public static final int MODE_BIND = 2;
        public static final int MODE_LOGIN = 1;
        private static final int[] MODES = {
                MODE_LOGIN, MODE_BIND
        };

        protected BindMode() {
        }
    }

    /**
     * Starts in bind mode; nothing shown here changes it, so getMode returns 2.
     */
    private int mode = BindPresenter.BindMode.MODE_BIND;
    private KSUserEntity user = new KSUserEntity();

    public BindPresenter(PhoneVerifyPage phoneVerifyPage) {
        super(phoneVerifyPage);
    }

    public final void applyTo(UserListPresenter userListPresenter) {
        userListPresenter.setPrimary(this.user);
    }

    public final void bind() {
        page.close();
        ContextHolder.getInstance().getSession().submitFindPassword(this.user, page.createFindPswdListener());
    }

    public final int getMode() {
        return this.mode;
    }

    public final KSUserEntity getUser() {
        return this.user;
    }

    public final void login() {
        page.close();
        ContextHolder.getInstance().getSession().submitRegister(this.user, page.createRegisterListener());
    }

    public final void setUser(KSUserEntity user) {
        this.user = user;
    }
}
