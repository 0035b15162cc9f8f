/*
 * Relays the outcome of an app activity rule request to PaymentAgent's onRegularActiveSuccess or
 * onRegularActiveFail, passing on the listener given at construction; the callback keeps no state
 * beyond that agent and listener pair and neither inspects nor changes the response.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.payment.listener.OnActiveRuleListener;
import com.miralor.client.entity.KSAppActiveRuleEntity;

final class AppActiveRuleCallback implements ResponseCallback<KSAppActiveRuleEntity> {
    private PaymentAgent manager;
    private OnActiveRuleListener listener;

    AppActiveRuleCallback(PaymentAgent manager, OnActiveRuleListener listener) {
        this.manager = manager;
        this.listener = listener;
    }


    @Override
    public final void onSuccess(final ListResponse<KSAppActiveRuleEntity> response) {
        this.manager.onRegularActiveSuccess(response, this.listener);
    }


    @Override
    public final void onFailure(final ListResponse<KSAppActiveRuleEntity> response) {
        this.manager.onRegularActiveFail(response, this.listener);
    }
}
