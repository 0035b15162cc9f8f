/*
 * Response callback that ignores both success and failure; the controller passed to the
 * constructor is not stored.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.result.ListResponse;
import com.miralor.client.entity.KSUserEntity;

final class NoOpCallback implements ResponseCallback<KSUserEntity> {
    NoOpCallback(AccountController accountController) {
    }

    @Override
    public final void onSuccess(ListResponse<KSUserEntity> listResponse) {
    }

    @Override
    public final void onFailure(ListResponse<KSUserEntity> listResponse) {
    }
}
