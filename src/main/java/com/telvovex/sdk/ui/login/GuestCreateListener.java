/*
 * Handles the result of creating a guest account. On status 0 it stores the new user as the
 * presenter's secondary user and at once logs in with that account through the shared session,
 * using the guest login listener that LoginPage builds. Any other status goes to the fast-play
 * failure handler.
 */
package com.telvovex.sdk.ui.login;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnRegisterListener;
import com.telvovex.sdk.ui.user.presenter.UserListPresenter;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

final class GuestCreateListener implements OnRegisterListener {
    private LoginPage controller;

    GuestCreateListener(LoginPage controller) {
        this.controller = controller;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        LogUtils.debug(LoginPage.TAG, "createGuest status:" + event.getStatus());
        if (event.getStatus() == 0) {
            this.controller.presenter2.setSecondary(event.getObject());
            // The account passed to the login is read back from the presenter, so the login uses
            // the same user the page now holds.
            ContextHolder.getInstance().getSession().loginByAccount(this.controller.presenter2.getSecondary(), LoginPage.createGuestLoginListener(this.controller));
            return;
        }
        // A failure to create a guest is treated as a fast-play failure; there is no
        // separate error path.
        LoginPage.handleFastPlayFailure(this.controller, event);
    }
}
