/*
 * Backs AutoLoginPage: confirm reports failure when no user has been selected, otherwise closes
 * the page and asks the session to auto-login with the page's login listener.
 */
package com.telvovex.sdk.ui.user.presenter;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.login.AutoLoginPage;
import com.miralor.client.entity.KSUserEntity;

public final class UserSelectPresenter extends Presenter<AutoLoginPage> {
    private KSUserEntity selectedUser;

    public UserSelectPresenter(AutoLoginPage page) {
        super(page);
    }

    public final void confirm() {
        if (selectedUser == null) {
            page.onAutoLoginFailed();
        } else {
            page.close();
            // The selected user is only checked for null; the session call does not receive it.
            ContextHolder.getInstance().getSession().autoLogin(page.createLoginListener());
        }
    }

    public final KSUserEntity getSelectedUser() {
        return selectedUser;
    }

    public final void setSelectedUser(KSUserEntity user) {
        selectedUser = user;
    }
}
