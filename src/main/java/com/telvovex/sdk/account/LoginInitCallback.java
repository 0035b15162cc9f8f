/*
 * Continues a login once initialization finishes. On status 0 it builds a new entity from the
 * shared user's name and password and calls login on the controller with the same listener; on any
 * other status it dispatches status 1103 to that listener instead, so login is not attempted.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.listener.OnLoginInitListener;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.miralor.client.entity.KSUserEntity;

final class LoginInitCallback implements OnLoginInitListener {
    private OnLoginListener listener;
    private AccountController manager;

    LoginInitCallback(AccountController manager2, OnLoginListener listener2) {
        this.manager = manager2;
        this.listener = listener2;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        if (event.getStatus() == 0) {
            KSUserEntity ksUserEntity = new KSUserEntity();
            ksUserEntity.setUserName(this.manager.sdk.getUser().getUserName());
            ksUserEntity.setPassword(this.manager.sdk.getUser().getPassword());
            this.manager.login(ksUserEntity, this.listener);
            return;
        }
        AccountController.dispatchEvent(this.manager, (NoxEventListener) this.listener, new NoxEvent(1103));
    }
}
