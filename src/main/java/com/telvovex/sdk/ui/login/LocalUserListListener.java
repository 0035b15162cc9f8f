/*
 * Handles the query for locally stored users: on status 0 it hands the returned list to the
 * presenter and only then calls the page's onInit, so initialisation sees the loaded users.
 */
package com.telvovex.sdk.ui.login;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnUserListListener;
import com.telvovex.sdk.ui.user.presenter.UserListPresenter;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

import java.util.List;

final class LocalUserListListener implements OnUserListListener {
    private LoginPage controller;

    LocalUserListListener(LoginPage controller) {
        this.controller = controller;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        LogUtils.debug(LoginPage.TAG, "queryLocalUserList status:" + event.getStatus());
        // Any nonzero status is only logged: onInit is not called and the presenter's list is left
        // as it was.
        if (event.getStatus() == 0) {
            List users = event.getObjectList();
            this.controller.presenter2.setUsers(users);
            this.controller.onInit();
        }
    }
}
