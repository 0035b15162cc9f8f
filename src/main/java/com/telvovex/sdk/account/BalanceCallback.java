/*
 * Forwards a balance query's outcome to PaymentAgent, pairing the response with the
 * OnBalanceListener supplied at construction so that onBalanceSuccess or onBalanceFail can report
 * to the right caller; the response passes through unchanged.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.miralor.client.entity.KSBalanceEntity;

final class BalanceCallback implements ResponseCallback<KSBalanceEntity> {
    private PaymentAgent manager;
    private OnBalanceListener listener;

    BalanceCallback(PaymentAgent manager, OnBalanceListener listener) {
        this.manager = manager;
        this.listener = listener;
    }


    @Override
    public final void onSuccess(final ListResponse<KSBalanceEntity> response) {
        this.manager.onBalanceSuccess(response, this.listener);
    }


    @Override
    public final void onFailure(final ListResponse<KSBalanceEntity> response) {
        this.manager.onBalanceFail(response, this.listener);
    }
}
