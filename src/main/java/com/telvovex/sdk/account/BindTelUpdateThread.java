/*
 * Writes the user entity built by BindTelCallback to the controller's session store off the
 * calling thread and logs the update result under the dbhelper tag.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

final class BindTelUpdateThread extends Thread {
    private BindTelCallback callback;
    private KSUserEntity entity;

    BindTelUpdateThread(BindTelCallback callback2, KSUserEntity entity2) {
        this.callback = callback2;
        this.entity = entity2;
    }

    @Override
    public final void run() {
        LogUtils.debug("dbhelper", "submitBindTel update user,result:" + this.callback.manager.sessionStore.updateUser(this.entity));
    }
}
