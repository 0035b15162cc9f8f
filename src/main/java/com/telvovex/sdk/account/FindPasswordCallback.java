/*
 * Forwards the reply of the first password-recovery request to the controller: success goes to
 * onFindPasswordResult and failure to onFindPasswordFailed, each with the listener captured at
 * construction. It keeps no state beyond those two references.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.login.listener.OnFindPasswordListener;
import com.miralor.client.entity.KSUserEntity;

final class FindPasswordCallback implements ResponseCallback<KSUserEntity> {

    private OnFindPasswordListener listener;
    private AccountController manager;

    FindPasswordCallback(AccountController manager2, OnFindPasswordListener listener2) {
        this.manager = manager2;
        this.listener = listener2;
    }

    @Override
    public final void onSuccess(ListResponse<KSUserEntity> response) {
        this.manager.onFindPasswordResult(response, this.listener);
    }

    @Override
    public final void onFailure(ListResponse<KSUserEntity> response) {
        this.manager.onFindPasswordFailed(response, this.listener);
    }
}
