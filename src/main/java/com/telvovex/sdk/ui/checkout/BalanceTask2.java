/*
 * Finishes one balance reply for ConsumeFlow. On success it ORs allDoneMask into balanceDone,
 * stores the balance in the presenter and refreshes the view. Both outcomes end in checkAllDone.
 * BaseRequestCallback decides which of these hooks runs for a given event.
 */
package com.telvovex.sdk.ui.checkout;

import android.app.Activity;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.telvovex.sdk.ui.common.callback.BaseRequestCallback;
import com.telvovex.sdk.ui.presenter.ConsumePresenter;
import com.miralor.client.entity.KSBalanceEntity;

final class BalanceTask2 extends BaseRequestCallback<KSBalanceEntity> {
    private BalanceListener owner;
    private OnBalanceListener listener;

    BalanceTask2(BalanceListener owner, Activity activity, OnBalanceListener listener) {
        super(activity);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected final void onRetry() {
        // Re-issues the query with the original BalanceListener, so the new reply goes through its
        // finish again and builds a fresh task.
        owner.owner.api.queryBalance(listener);
    }

    @Override
    protected final void onSuccess(NoxEvent<KSBalanceEntity> event) {
        owner.owner.balanceDone |= owner.owner.allDoneMask;
        owner.owner.view.getPresenter().setBalance(event.getObject());
        owner.owner.view.updateBalance(owner.owner.view.getPresenter().getBalance());
        // Falls through to onError so success also reaches checkAllDone, after balanceDone already
        // holds allDoneMask.
        onError(event);
    }

    @Override
    protected final void onError(NoxEvent<KSBalanceEntity> event) {
        owner.owner.checkAllDone(event);
    }
}
