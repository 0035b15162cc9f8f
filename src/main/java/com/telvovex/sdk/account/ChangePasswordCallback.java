/*
 * Handles the server reply to a password change. On success it records a tracking event, starts
 * ChangePasswordUpdateThread to store the new password for the current uid, and then dispatches a
 * status-0 event to the listener without waiting for that write. On failure it records a failure
 * event and forwards the server's status and message.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.login.listener.OnFindPasswordListener;
import com.miralor.client.entity.KSUserEntity;

final class ChangePasswordCallback implements ResponseCallback<KSUserEntity> {
    final AccountController manager;
    /**
     * Request entity; its new-password field is the value stored locally after success.
     */
    private KSUserEntity entity;
    private OnFindPasswordListener listener;

    ChangePasswordCallback(AccountController manager2, KSUserEntity entity2, OnFindPasswordListener listener2) {
        this.manager = manager2;
        this.entity = entity2;
        this.listener = listener2;
    }

    @Override
    public final void onSuccess(ListResponse<KSUserEntity> response) {
        SessionTracker.getInstance().recordEvent("uagt_edit_pswd_ok");
        NoxEvent event = new NoxEvent(0);
        KSUserEntity entity2 = new KSUserEntity();
        entity2.setUid(this.manager.sdk.getUser().getUid());
        entity2.setPassword(this.entity.getNewPassword());
        new ChangePasswordUpdateThread(this, entity2).start();
        AccountController.dispatchEvent(this.manager, this.listener, event);
    }

    @Override
    public final void onFailure(ListResponse<KSUserEntity> response) {
        SessionTracker.getInstance().recordEvent("uagt_edit_pswd_fail");
        // The server status and message are passed through unchanged.
        NoxEvent event = new NoxEvent(response.getStatus(), response.getMessage());
        AccountController.dispatchEvent(this.manager, this.listener, event);
    }
}
