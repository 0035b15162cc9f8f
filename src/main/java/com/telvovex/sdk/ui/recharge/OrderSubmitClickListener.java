/*
 * Handles the button of the recharge success page. When the navigator holds at least four pages, a
 * tap pops four and builds a fresh copy of the fourth page popped, whose presenter then sends its
 * event again. With fewer than four pages, a tap does nothing.
 */
package com.telvovex.sdk.ui.recharge;

import android.view.View;

final class OrderSubmitClickListener implements View.OnClickListener {
    private WalletPage owner;

    OrderSubmitClickListener(WalletPage pageModel) {
        owner = pageModel;
    }


    @Override
    public final void onClick(View view) {
        // Unwind the page stack and re-run the page found below it
        if (owner.navigator.pageStack.size() >= 4) {
            owner.navigator.popTopPage();
            owner.navigator.popTopPage();
            owner.navigator.popTopPage();
            // popTopPage returns the page it removed, so the chain calls recreate on the fourth
            // page popped and sendEvent on the new copy's presenter.
            owner.navigator.popTopPage().recreate().getPresenter().sendEvent();
        }
    }
}
