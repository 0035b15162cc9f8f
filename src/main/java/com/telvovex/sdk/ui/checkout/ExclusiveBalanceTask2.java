/*
 * Settles one exclusive balance reply. Success ORs allDoneMask into exclusiveDone, stores the
 * entity in the presenter and refreshes the view from it, then calls checkAllDone through onError,
 * as the error path does. exclusiveDone therefore holds profileBit after any reply, and
 * profileBit|allDoneMask only after a success.
 */
package com.telvovex.sdk.ui.checkout;

import android.app.Activity;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnExclusiveBalanceListener;
import com.telvovex.sdk.ui.common.callback.BaseRequestCallback;
import com.telvovex.sdk.ui.presenter.ConsumePresenter;
import com.miralor.client.entity.KSAppUserExclusiveEntity;

final class ExclusiveBalanceTask2 extends BaseRequestCallback<KSAppUserExclusiveEntity> {
    private ExclusiveBalanceListener owner;
    private OnExclusiveBalanceListener listener;

    ExclusiveBalanceTask2(ExclusiveBalanceListener owner, Activity activity, OnExclusiveBalanceListener listener) {
        super(activity);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected final void onRetry() {
        // Retries with the same ExclusiveBalanceListener, so its finish marks exclusiveDone again
        // for the new reply.
        owner.owner.api.queryExclusiveBalance(listener);
    }

    @Override
    protected final void onSuccess(NoxEvent<KSAppUserExclusiveEntity> event) {
        owner.owner.exclusiveDone |= owner.owner.allDoneMask;
        owner.owner.view.getPresenter().setExclusive(event.getObject());
        owner.owner.view.updateExclusive(owner.owner.view.getPresenter().getExclusive());
        onError(event);
    }

    @Override
    protected final void onError(NoxEvent<KSAppUserExclusiveEntity> event) {
        owner.owner.checkAllDone(event);
    }
}
