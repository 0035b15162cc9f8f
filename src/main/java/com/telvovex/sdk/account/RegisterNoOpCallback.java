/*
 * Reply handler for the quick login fired after registration; both methods do nothing and the
 * constructor argument is not kept, so that login's outcome is ignored.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.result.ListResponse;
import com.miralor.client.entity.KSUserEntity;

final class RegisterNoOpCallback implements ResponseCallback<KSUserEntity> {
    RegisterNoOpCallback(RegisterCallback2 callback2) {
    }

    @Override
    public final void onSuccess(ListResponse<KSUserEntity> listResponse) {
    }

    @Override
    public final void onFailure(ListResponse<KSUserEntity> listResponse) {
    }
}
