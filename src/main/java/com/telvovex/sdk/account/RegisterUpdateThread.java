/*
 * Saves the registration record built by RegisterCallback2 through the controller's session store
 * on a background thread, logging any exception under user_db instead of letting it end the
 * thread.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

final class RegisterUpdateThread extends Thread {
    private RegisterCallback2 callback;
    private KSUserEntity entity;

    RegisterUpdateThread(RegisterCallback2 callback2, KSUserEntity entity2) {
        this.callback = callback2;
        this.entity = entity2;
    }

    @Override
    public final void run() {
        try {
            this.callback.manager.sessionStore.saveUser(this.entity);
        } catch (Exception e) {
            LogUtils.error("user_db", e.toString());
        }
    }
}
