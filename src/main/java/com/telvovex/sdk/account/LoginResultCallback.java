/*
 * Adapts a login response to AccountController. Success goes to onLoginResult, which still treats
 * an empty item list as a failure. Failure goes to onLoginFailed, where status 1113 restarts login
 * instead of reaching the listener.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.miralor.client.entity.KSUserEntity;

final class LoginResultCallback implements ResponseCallback<KSUserEntity> {
    private AccountController controller;
    private OnLoginListener listener;

    LoginResultCallback(AccountController controller, OnLoginListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(ListResponse<KSUserEntity> result) {
        controller.onLoginResult(result, listener);
    }

    @Override
    public final void onFailure(ListResponse<KSUserEntity> result) {
        controller.onLoginFailed(result, listener);
    }
}
