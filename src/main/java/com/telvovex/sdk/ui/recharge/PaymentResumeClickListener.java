/*
 * Handles the resume action of the payment-failed confirm page. It keeps the failed event, and on
 * a tap it replaces the navigator's event with a new one carrying status 1509 and the failed
 * event's message and object, then exits the flow.
 */
package com.telvovex.sdk.ui.recharge;

import android.view.View;

import com.telvovex.sdk.common.listener.NoxEvent;

final class PaymentResumeClickListener implements View.OnClickListener {
    private WalletPage owner;
    private NoxEvent event;

    PaymentResumeClickListener(WalletPage pageModel, NoxEvent event) {
        owner = pageModel;
        this.event = event;

    }

    @Override
    public final void onClick(View view) {
        owner.navigator.setEvent(new NoxEvent(1509, event.getMessage(), event.getObject()));
        owner.navigator.exit();
    }
}
