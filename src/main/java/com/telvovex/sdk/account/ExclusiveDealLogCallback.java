/*
 * Routes an exclusive deal-log response to PaymentAgent's onExclusiveDealLogSuccess or
 * onExclusiveDealLogFail along with the OnExclusiveDealLogListener supplied at construction; the
 * response is passed unchanged and the agent decides what the listener receives.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.payment.listener.OnExclusiveDealLogListener;
import com.miralor.client.entity.KSAppUserExclusiveLogEntity;

final class ExclusiveDealLogCallback implements ResponseCallback<KSAppUserExclusiveLogEntity> {
    private PaymentAgent manager;
    private OnExclusiveDealLogListener listener;

    ExclusiveDealLogCallback(PaymentAgent manager, OnExclusiveDealLogListener listener) {
        this.manager = manager;
        this.listener = listener;
    }


    @Override
    public final void onSuccess(ListResponse<KSAppUserExclusiveLogEntity> response) {
        this.manager.onExclusiveDealLogSuccess(response, this.listener);
    }


    @Override
    public final void onFailure(ListResponse<KSAppUserExclusiveLogEntity> response) {
        this.manager.onExclusiveDealLogFail(response, this.listener);
    }
}
