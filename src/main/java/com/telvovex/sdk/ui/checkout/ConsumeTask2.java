/*
 * Completes a direct payment reply. On success the presenter's consume is replaced by the one
 * returned and payment starts. Every outcome then reaches onPayFinished with the event.
 */
package com.telvovex.sdk.ui.checkout;

import android.app.Activity;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.ui.common.callback.BaseRequestCallback;
import com.telvovex.sdk.ui.presenter.ConsumePresenter;
import com.miralor.client.entity.KSConsumeEntity;

final class ConsumeTask2 extends BaseRequestCallback<KSConsumeEntity> {
    private ConsumeListener owner;
    private OnConsumeListener listener;

    ConsumeTask2(ConsumeListener owner, Activity activity, OnConsumeListener listener) {
        super(activity);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected final void onRetry() {
        // The retry repeats payDirect with the presenter's current consume, balance and pay type,
        // so those are the values sent, not the ones from the first call.
        owner.owner.api.payDirect( owner.owner.view.getActivity() , owner.owner.view.getPresenter().getConsume() , owner.owner.view.getPresenter().getBalance() , owner.owner.view.getPresenter().getPayType() , this.listener );
    }

    @Override
    protected final void onSuccess(NoxEvent<KSConsumeEntity> event) {
        owner.owner.view.getPresenter().setConsume( event.getObject() );
        owner.owner.view.startPayment();
        // Success runs startPayment before onPayFinished.
        onError(event);
    }

    @Override
    protected final void onError(NoxEvent<KSConsumeEntity> event) {
        owner.owner.view.onPayFinished(event);
    }
}
