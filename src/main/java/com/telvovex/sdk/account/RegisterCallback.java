/*
 * Handles a registration response. With at least one returned user, it takes the password off the
 * controller's current user. If the response also has a non-empty access token, it copies the
 * token, expiry and uid into that user, sets type 11, saves a separate record on a SaveUserThread
 * and starts a quick login whose result is ignored. The registered user is then dispatched with
 * status 0 whether or not a token came back. An empty list or a failure goes to the registration
 * failure handler.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.login.listener.OnRegisterListener;
import com.miralor.client.entity.KSUserEntity;

import java.util.List;

final class RegisterCallback implements ResponseCallback<KSUserEntity> {

    final AccountController account;

    private OnRegisterListener listener;

    RegisterCallback(AccountController account, OnRegisterListener listener) {
        this.account = account;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(ListResponse<KSUserEntity> result) {
        List<KSUserEntity> succUser = result.getItems();
        if (succUser != null && !succUser.isEmpty()) {
            SessionTracker.getInstance().recordEvent("uagt_sub_reg_ok");
            KSUserEntity userR = succUser.get(0);
            KSUserEntity userE = account.sdk.getUser();
            // The password is read before it is cleared, so on this path only the saved record
            // keeps it.
            String psw = userE.getPassword();
            userE.setPassword(null);
            if (userR.getAccessToken() != null && !"".equals(userR.getAccessToken())) {
                userE.setAccessToken(userR.getAccessToken());
                userE.setAccessTokenExpires(userR.getAccessTokenExpires());
                userE.setUid(userR.getUid());
                userE.setUserType(11);
                // A fresh entity is saved instead of userE, so the stored record holds just these
                // six fields.
                KSUserEntity savedUser = new KSUserEntity();
                savedUser.setAccessToken(userR.getAccessToken());
                savedUser.setAccessTokenExpires(userR.getAccessTokenExpires());
                savedUser.setUid(userR.getUid());
                savedUser.setTelephone(userE.getTelephone());
                savedUser.setPassword(psw);
                savedUser.setUserType(11);
                (new SaveUserThread(this, savedUser)).start();
                account.userApi.loginQuick(userE, new EmptyUserCallback(this));
            }

            // Type 11 is set on the returned user even when no token came back.
            userR.setUserType(11);
            NoxEvent<KSUserEntity> event = new NoxEvent(0);
            event.setObject(userR);
            AccountController.dispatchEvent(account, listener, event);
        } else {
            account.onRegisterFailed(result, listener);
        }
    }

    @Override
    public final void onFailure(ListResponse<KSUserEntity> error) {
        account.onRegisterFailed(error, listener);
    }
}
