/*
 * Saves the user entity from FindPasswordResultCallback and only then dispatches a status-0 event
 * carrying the entity the server returned. Because the save comes first on this thread, the
 * listener is told after the store call returns, and dispatchEvent is called from this background
 * thread.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

final class FindPasswordUpdateThread extends Thread {
    private FindPasswordResultCallback callback;
    private KSUserEntity entity;
    private KSUserEntity originalEntity;

    FindPasswordUpdateThread(FindPasswordResultCallback callback2, KSUserEntity entity2, KSUserEntity entity4) {
        this.callback = callback2;
        this.entity = entity2;
        this.originalEntity = entity4;
    }

    @Override
    public final void run() {
        this.callback.manager.sessionStore.saveUser(this.entity);
        NoxEvent event = new NoxEvent(0);
        event.setObject(this.originalEntity);
        AccountController.dispatchEvent(this.callback.manager, this.callback.listener, event);
        LogUtils.debug("dbhelper", "findpassword update user");
    }
}
