/*
 * Routes the login request reply to the controller: onSuccess to onLoginResult and onFailure to
 * onLoginFailed, passing the listener given at construction. All decisions about the result are
 * made in the controller.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.miralor.client.entity.KSUserEntity;

final class LoginCallback implements ResponseCallback<KSUserEntity> {
    private AccountController manager;
    private OnLoginListener listener;

    LoginCallback(AccountController manager2, OnLoginListener listener2) {
        this.manager = manager2;
        this.listener = listener2;
    }

    @Override
    public final void onSuccess(ListResponse<KSUserEntity> response) {
        this.manager.onLoginResult(response, this.listener);
    }

    @Override
    public final void onFailure(ListResponse<KSUserEntity> response) {
        this.manager.onLoginFailed(response, this.listener);
    }
}
