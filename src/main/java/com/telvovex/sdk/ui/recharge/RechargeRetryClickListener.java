/*
 * Handles the retry action of the recharge-failed page: it pops four pages, builds a fresh copy of
 * the fourth page popped, and has that copy's presenter send its event again. Unlike
 * OrderSubmitClickListener, it does not check the stack size first.
 */
package com.telvovex.sdk.ui.recharge;

import android.view.View;

final class RechargeRetryClickListener implements View.OnClickListener {
    private WalletPage owner;

    RechargeRetryClickListener(WalletPage pageModel) {
        owner = pageModel;
    }

    @Override
    public final void onClick(View view) {
        owner.navigator.popTopPage();
        owner.navigator.popTopPage();
        owner.navigator.popTopPage();
        owner.navigator.popTopPage().recreate().getPresenter().sendEvent();
    }
}
