/*
 * Handles the cancel action of the recharge-failed confirm page: it pops the result page with
 * popTopPage and then pops once more through popPage, the same steps as
 * PaymentCancelClickListener.
 */
package com.telvovex.sdk.ui.recharge;

import android.view.View;

final class RechargeCancelClickListener implements View.OnClickListener {
    private WalletPage owner;

    RechargeCancelClickListener(WalletPage pageModel) {
        owner = pageModel;
    }

    @Override
    public final void onClick(View view) {
        owner.navigator.popTopPage();
        owner.navigator.popPage();
    }
}
