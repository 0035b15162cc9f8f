/*
 * Acts on one verify-consume reply for a ConsumeFlow. On success it marks consumeDone, stores the
 * consume entity in the page's presenter and starts a discount query for it. On success or error
 * it forwards the event to the page only once ConsumeFlow.isReady holds. A retry verifies the
 * presenter's current consume again with the same listener.
 */
package com.telvovex.sdk.ui.checkout;

import android.app.Activity;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.ui.common.callback.BaseRequestCallback;
import com.telvovex.sdk.ui.presenter.ConsumePresenter;
import com.miralor.client.entity.KSConsumeEntity;

final class ConsumeTask extends BaseRequestCallback<KSConsumeEntity> {

    private ConsumeCallback owner;
    private OnConsumeListener listener;

    ConsumeTask(ConsumeCallback owner, Activity activity,
                OnConsumeListener cb) {
        super(activity);

        this.owner = owner;
        this.listener = cb;
    }

    @Override
    protected final void onRetry() {
        // Sends the presenter's consume, so a retry uses whatever the page holds at that moment.
        owner.flow.api.verifyConsume(owner.flow.view.getPresenter().getConsume(), listener);
    }

    @Override
    protected final void onSuccess(NoxEvent<KSConsumeEntity> noxEvent) {
        // Writes consumeDone, the flag for the consume answer.
        owner.flow.consumeDone |= owner.flow.allDoneMask;

        // Stored before the discount query, which reads the value back from the presenter.
        owner.flow.view.getPresenter().setConsume(noxEvent.getObject());

        // The discount query gets the updated consume and reports to a separate callback; onError
        // runs straight away without waiting for it.
        owner.flow.api.queryConsumeDiscount(
                owner.flow.view.getPresenter().getConsume(),
                new LivingDiscountListener(owner.flow));

        onError(noxEvent);
    }

    @Override
    protected final void onError(NoxEvent<KSConsumeEntity> noxEvent) {
        // The gate is isReady rather than isComplete, so the page hears once profile, balance,
        // consume and config have answered, even if some of them failed.
        if (owner.flow.isReady()) {
            owner.flow.view.onEvent(noxEvent);
        }
    }
}
