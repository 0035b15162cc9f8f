/*
 * Routes the init response to SdkContext: success completes init, and failure passes the response
 * to the init listener, both through static SdkContext methods that take the stored context and
 * listener.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.common.result.ListResponse;
import com.miralor.client.entity.KSAppEntity;

final class InitCallback implements ResponseCallback<KSAppEntity> {
    private SdkContext sdk;
    private OnInitListener listener;

    InitCallback(SdkContext ctx, OnInitListener listener) {
        this.sdk = ctx;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(ListResponse<KSAppEntity> result) {
        SdkContext.completeInit(sdk, this.listener);
    }

    @Override
    public final void onFailure(ListResponse<KSAppEntity> result) {
        SdkContext.notifyInitFailed(sdk, result, this.listener);
    }
}
