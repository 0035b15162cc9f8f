/*
 * Acts on one exclusive-balance reply for a UserFlow. On success it stores the exclusive entity in
 * the page's presenter and shows the exclusive coin. On success or error it forwards the event
 * once UserFlow.isComplete holds. A retry repeats the exclusive-balance query with the same
 * listener.
 */
package com.telvovex.sdk.ui.checkout;

import android.app.Activity;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnExclusiveBalanceListener;
import com.telvovex.sdk.ui.common.callback.BaseRequestCallback;
import com.telvovex.sdk.ui.presenter.BalancePresenter;
import com.miralor.client.entity.KSAppUserExclusiveEntity;

final class ExclusiveBalanceTask extends BaseRequestCallback<KSAppUserExclusiveEntity> {

    private ExclusiveBalanceCallback owner;
    private OnExclusiveBalanceListener listener;

    ExclusiveBalanceTask(ExclusiveBalanceCallback owner, Activity activity,
                         OnExclusiveBalanceListener listener) {
        super(activity);

        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected final void onRetry() {
        owner.flow.api.queryExclusiveBalance(listener);
    }

    @Override
    protected final void onSuccess(NoxEvent<KSAppUserExclusiveEntity> noxEvent) {
        // Raises exclusiveDone from the callback's 1 to 17.
        owner.flow.exclusiveDone |= owner.flow.allDoneMask;
        owner.flow.view.getPresenter().setExclusive(noxEvent.getObject());

        owner.flow.view.showExclusiveCoin(owner.flow.view.getPresenter().getExclusive());

        onError(noxEvent);
    }

    @Override
    protected final void onError(NoxEvent<KSAppUserExclusiveEntity> noxEvent) {
        // isComplete does not read exclusiveDone, so this forwards whenever profile, balance and
        // config have answered, whatever this reply's outcome.
        if (owner.flow.isComplete()) {
            owner.flow.view.onEvent(noxEvent);
        }
    }
}
