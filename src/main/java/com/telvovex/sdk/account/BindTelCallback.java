/*
 * Handles the server reply to a telephone-binding request for the current user. On success it
 * checks the first returned item's status string, updates the shared in-memory user held by the
 * controller's sdk, stores a copy on a background BindTelUpdateThread, and dispatches a status-0
 * event carrying a second copy to the listener. Any other status, and any transport failure, goes
 * to the controller's onBindTelFailed.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.miralor.client.entity.KSUserEntity;

final class BindTelCallback implements ResponseCallback<KSUserEntity> {
    /**
     * Package-visible so BindTelUpdateThread can reach the controller's sessionStore through this
     * callback.
     */
    final AccountController manager;
    private OnBindTelListener listener;

    BindTelCallback(AccountController manager2, OnBindTelListener listener2) {
        this.manager = manager2;
        this.listener = listener2;
    }

    @Override
    public final void onSuccess(ListResponse<KSUserEntity> response) {
        // Only the first item is read, and its status string alone decides success.
        KSUserEntity entity = response.getItems().get(0);
        if ("is_binded:true".equals(entity.getStatus())) {
            SessionTracker.getInstance().recordEvent("uagt_sub_bindtel_ok");
            KSUserEntity user = this.manager.sdk.getUser();
            user.setTelephone(entity.getUserName());
            user.setUserType(11);
            // The background thread gets a new entity filled from the user's fields rather than
            // the live user object.
            KSUserEntity entity2 = new KSUserEntity();
            entity2.setUid(user.getUid());
            entity2.setUserName(user.getUserName());
            entity2.setTelephone(user.getTelephone());
            entity2.setEmail(user.getEmail());
            entity2.setUserType(user.getUserType());
            new BindTelUpdateThread(this, entity2).start();
            // A second new entity, this time with profile fields as well, becomes the event
            // payload for the listener.
            KSUserEntity entity3 = new KSUserEntity();
            entity3.setTelephone(user.getTelephone());
            entity3.setNickName(user.getNickName());
            entity3.setUserName(user.getUserName());
            entity3.setUid(user.getUid());
            entity3.setGender(user.getGender());
            entity3.setBirthday(user.getBirthday());
            entity3.setEmail(user.getEmail());
            entity3.setUserType(user.getUserType());
            NoxEvent event = new NoxEvent(0);
            event.setObject(entity3);
            AccountController.dispatchEvent(this.manager, (NoxEventListener) this.listener, event);
            this.manager.eventLogger.logEvent("04");
            return;
        }
        // A reply without the bound marker becomes a failure: its status is overwritten with 1141
        // before the shared failure path runs.
        response.setStatus(1141);
        this.manager.onBindTelFailed(response, this.listener);
    }

    @Override
    public final void onFailure(ListResponse<KSUserEntity> response) {
        this.manager.onBindTelFailed(response, this.listener);
    }
}
