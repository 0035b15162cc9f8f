/*
 * Handles the confirm button of the payment success page: it leaves the whole page flow through
 * the navigator's exit, after onDialogError has stored the result event on the navigator.
 */
package com.telvovex.sdk.ui.recharge;

import android.view.View;

final class PayDoneClickListener implements View.OnClickListener {
    private WalletPage owner;

    PayDoneClickListener(WalletPage pageModel) {
        owner = pageModel;
    }

    @Override
    public final void onClick(View view) {
        owner.navigator.exit();
    }
}
