/*
 * Passes the result of an exclusive balance request to PaymentAgent's onExclusiveBalanceSuccess or
 * onExclusiveBalanceFail together with the listener captured at construction, so one agent method
 * handles each outcome while this object only remembers who asked.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.payment.listener.OnExclusiveBalanceListener;
import com.miralor.client.entity.KSAppUserExclusiveEntity;

final class ExclusiveBalanceCallback implements ResponseCallback<KSAppUserExclusiveEntity> {
    private PaymentAgent manager;
    private OnExclusiveBalanceListener listener;

    ExclusiveBalanceCallback(PaymentAgent manager, OnExclusiveBalanceListener listener) {
        this.manager = manager;
        this.listener = listener;
    }


    @Override
    public final void onSuccess(ListResponse<KSAppUserExclusiveEntity> response) {
        this.manager.onExclusiveBalanceSuccess(response, this.listener);
    }


    @Override
    public final void onFailure(ListResponse<KSAppUserExclusiveEntity> response) {
        this.manager.onExclusiveBalanceFail(response, this.listener);
    }
}
