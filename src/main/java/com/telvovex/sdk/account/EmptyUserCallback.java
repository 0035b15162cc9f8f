/*
 * Response callback that does nothing on success or failure. RegisterCallback hands it to the
 * quick login it starts after registering, so that login's outcome is reported nowhere.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.result.ListResponse;
import com.miralor.client.entity.KSUserEntity;

final class EmptyUserCallback implements ResponseCallback<KSUserEntity> {

    EmptyUserCallback(RegisterCallback callback) {
    }

    @Override
    public final void onSuccess(ListResponse<KSUserEntity> result) {
    }

    @Override
    public final void onFailure(ListResponse<KSUserEntity> error) {
    }
}
