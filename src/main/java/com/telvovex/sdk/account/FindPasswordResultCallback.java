/*
 * Handles the reply confirming that a recovered password was modified. When the first item's
 * status is the modified marker, it builds an entity from the current user, starts
 * FindPasswordUpdateThread to save it and notify the listener, and clears the in-memory password.
 * Otherwise the status becomes 1405 and the controller's failure path runs.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.login.listener.OnFindPasswordListener;
import com.miralor.client.entity.KSUserEntity;

final class FindPasswordResultCallback implements ResponseCallback<KSUserEntity> {
    /**
     * Package-visible so FindPasswordUpdateThread can reach the controller and the listener.
     */
    final AccountController manager;
    final OnFindPasswordListener listener;

    FindPasswordResultCallback(AccountController manager2, OnFindPasswordListener listener2) {
        this.manager = manager2;
        this.listener = listener2;
    }

    @Override
    public final void onSuccess(ListResponse<KSUserEntity> response) {
        KSUserEntity entity = response.getItems().get(0);
        if ("is_modified:true".equals(entity.getStatus())) {
            SessionTracker.getInstance().recordEvent("uagt_sub_find_pswd_ok");
            KSUserEntity user = this.manager.sdk.getUser();
            KSUserEntity entity2 = new KSUserEntity();
            entity2.setUid(user.getUid());
            entity2.setUserName(user.getUserName());
            entity2.setPassword(user.getPassword());
            entity2.setTelephone(user.getTelephone());
            entity2.setEmail(user.getEmail());
            // The entity is filled before setPassword(null) below, so it carries the password the
            // user held before clearing.
            new FindPasswordUpdateThread(this, entity2, entity).start();
            user.setPassword(null);
        } else {
            response.setStatus(1405);
            this.manager.onFindPasswordFailed(response, this.listener);
        }
    }

    @Override
    public final void onFailure(ListResponse<KSUserEntity> response) {
        this.manager.onFindPasswordFailed(response, this.listener);
    }
}
