/*
 * Acts on one balance reply for a UserFlow. On success it stores the balance in the page's
 * presenter and shows it. On success or error it forwards the event to the page once
 * UserFlow.isComplete holds. A retry sends the balance query again with the same listener, so the
 * new reply comes back through BalanceCallback.
 */
package com.telvovex.sdk.ui.checkout;

import android.app.Activity;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.telvovex.sdk.ui.common.callback.BaseRequestCallback;
import com.telvovex.sdk.ui.presenter.BalancePresenter;
import com.miralor.client.entity.KSBalanceEntity;

final class BalanceTask extends BaseRequestCallback<KSBalanceEntity> {

    private BalanceCallback owner;
    private OnBalanceListener listener;

    BalanceTask(BalanceCallback owner, Activity activity,
                OnBalanceListener listener) {
        super(activity);

        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected final void onRetry() {
        owner.flow.api.queryBalance(listener);
    }

    @Override
    protected final void onSuccess(NoxEvent<KSBalanceEntity> noxEvent) {
        // OR-ing 17 (binary 10001) keeps bit 1, already set by BalanceCallback, and adds bit 16;
        // isComplete tests only bit 1.
        owner.flow.balanceDone |= owner.flow.allDoneMask;

        owner.flow.view.getPresenter().setBalance(noxEvent.getObject());

        owner.flow.view.showBalance(owner.flow.view.getPresenter().getBalance());

        // Success reuses the error path so the completion gate is checked in one place.
        onError(noxEvent);
    }

    @Override
    protected final void onError(NoxEvent<KSBalanceEntity> noxEvent) {
        if (owner.flow.isComplete()) {
            owner.flow.view.onEvent(noxEvent);
        }
    }
}
