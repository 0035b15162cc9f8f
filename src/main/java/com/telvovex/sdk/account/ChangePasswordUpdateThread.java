/*
 * Stores the uid and new password built by ChangePasswordCallback through the controller's session
 * store on a background thread, then writes a fixed debug line under the dbhelper tag.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

final class ChangePasswordUpdateThread extends Thread {
    private ChangePasswordCallback callback;
    private KSUserEntity entity;

    ChangePasswordUpdateThread(ChangePasswordCallback callback2, KSUserEntity entity2) {
        this.callback = callback2;
        this.entity = entity2;
    }

    @Override
    public final void run() {
        this.callback.manager.sessionStore.updatePassword(this.entity);
        LogUtils.debug("dbhelper", "changepassword update user");
    }
}
