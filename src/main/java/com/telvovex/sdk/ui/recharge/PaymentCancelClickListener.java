/*
 * Handles the cancel action of the payment-failed confirm page: it pops the result page with
 * popTopPage and then pops once more through popPage.
 */
package com.telvovex.sdk.ui.recharge;

import android.view.View;

final class PaymentCancelClickListener implements View.OnClickListener {
    private WalletPage owner;

    PaymentCancelClickListener(WalletPage pageModel) {
        owner = pageModel;
    }

    @Override
    public final void onClick(View view) {
        owner.navigator.popTopPage();
        owner.navigator.popPage();
    }
}
