/*
 * Hands a deal-log list response back to PaymentAgent, carrying the OnDealListListener chosen by
 * the caller so onDealListSuccess or onDealListFail can notify it; the callback holds only that
 * agent and listener pair.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.payment.listener.OnDealListListener;
import com.miralor.client.entity.KSDealLogEntity;

final class DealListCallback implements ResponseCallback<KSDealLogEntity> {
    private PaymentAgent manager;
    private OnDealListListener listener;

    DealListCallback(PaymentAgent manager, OnDealListListener listener) {
        this.manager = manager;
        this.listener = listener;
    }


    @Override
    public final void onSuccess(ListResponse<KSDealLogEntity> response) {
        this.manager.onDealListSuccess(response, this.listener);
    }


    @Override
    public final void onFailure(ListResponse<KSDealLogEntity> response) {
        this.manager.onDealListFail(response, this.listener);
    }
}
