/*
 * Handles the reply to a user-name registration. A success with no items dispatches status 0 with
 * the request entity itself. Otherwise it updates the shared user, and when the first item carries
 * an access token it saves a full record on RegisterUpdateThread and fires a quick login whose
 * reply is ignored; either way it then dispatches status 0 with the returned item typed 13.
 * Failures dispatch only the response status.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.login.listener.OnRegisterListener;
import com.miralor.client.entity.KSUserEntity;

import java.util.List;

final class RegisterCallback2 implements ResponseCallback<KSUserEntity> {
    final AccountController manager;
    private KSUserEntity entity;
    private OnRegisterListener listener;

    RegisterCallback2(AccountController manager2, KSUserEntity entity2, OnRegisterListener listener2) {
        this.manager = manager2;
        this.entity = entity2;
        this.listener = listener2;
    }

    @Override
    public final void onSuccess(ListResponse<KSUserEntity> response) {
        SessionTracker.getInstance().recordEvent("uagt_register_uname_ok");
        List<KSUserEntity> list = response.getItems();
        if (list == null || list.isEmpty()) {
            NoxEvent event = new NoxEvent(0);
            event.setObject(this.entity);
            AccountController.dispatchEvent(this.manager, this.listener, event);
            return;
        }
        SessionTracker.getInstance().recordEvent("uagt_sub_reg_ok");
        KSUserEntity entity2 = list.get(0);
        KSUserEntity user = this.manager.sdk.getUser();
        // The password is read from the request entity before the shared user's password is
        // cleared, so the saved record still has it.
        String password = this.entity.getPassword();
        user.setPassword(null);
        user.setUserName(this.entity.getUserName());
        // A null or empty token skips the uid, token, save and quick-login steps, while the user
        // name set above stays.
        if (entity2.getAccessToken() != null && !"".equals(entity2.getAccessToken())) {
            user.setAccessToken(entity2.getAccessToken());
            user.setAccessTokenExpires(entity2.getAccessTokenExpires());
            user.setUid(entity2.getUid());
            user.setUserType(13);
            KSUserEntity entity3 = new KSUserEntity();
            entity3.setAccessToken(entity2.getAccessToken());
            entity3.setAccessTokenExpires(entity2.getAccessTokenExpires());
            entity3.setUid(entity2.getUid());
            entity3.setUserName(user.getUserName());
            entity3.setTelephone(user.getTelephone());
            entity3.setPassword(password);
            entity3.setUserType(13);
            new RegisterUpdateThread(this, entity3).start();
            // loginQuick receives the shared user just updated with the new uid, token and type.
            this.manager.userApi.loginQuick(user, new RegisterNoOpCallback(this));
        }
        entity2.setUserType(13);
        NoxEvent event2 = new NoxEvent(0);
        event2.setObject(entity2);
        AccountController.dispatchEvent(this.manager, this.listener, event2);
    }

    @Override
    public final void onFailure(ListResponse<KSUserEntity> response) {
        SessionTracker.getInstance().recordEvent("uagt_register_uname_fail");
        NoxEvent event = new NoxEvent(response.getStatus());
        AccountController.dispatchEvent(this.manager, this.listener, event);
    }
}
