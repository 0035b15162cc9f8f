/*
 * Relays an app activity response to PaymentAgent: the success and the failure outcome each go,
 * with the OnActiveRuleListener captured at construction, to the agent's matching onActiveSuccess
 * or onActiveFail handler, so the agent alone decides what the listener receives.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.payment.listener.OnActiveRuleListener;
import com.miralor.client.entity.KSAppActiveEntity;

final class AppActiveCallback implements ResponseCallback<KSAppActiveEntity> {
    private PaymentAgent manager;
    private OnActiveRuleListener listener;

    AppActiveCallback(PaymentAgent manager, OnActiveRuleListener listener) {
        this.manager = manager;
        this.listener = listener;
    }


    @Override
    public final void onSuccess(final ListResponse<KSAppActiveEntity> response) {
        this.manager.onActiveSuccess(response, this.listener);
    }


    @Override
    public final void onFailure(final ListResponse<KSAppActiveEntity> response) {
        this.manager.onActiveFail(response, this.listener);
    }

}
