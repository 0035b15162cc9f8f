/*
 * The countdown loop of WalletPage, posted on the wallet's handler by onInit. Each run asks the
 * presenter to tick. The loop ends when the tick returns false and the navigator pops a page, or
 * when a result callback or onDestroy removes the task from the handler.
 */
package com.telvovex.sdk.ui.recharge;

import android.text.Html;

final class WalletRefreshTask implements Runnable {
    private WalletPage owner;

    WalletRefreshTask(WalletPage pageModel) {
        owner = pageModel;
    }

    @Override
    public final void run() {
        // Keep ticking while the countdown runs, otherwise leave the page
        if (owner.presenter.tickCountdown()) {
            owner.timerText.setText(Html.fromHtml(owner.presenter.getCountdownHint()));
            // Posting this same instance again keeps it identical to countdownTask, so
            // removeCallbacks(countdownTask) elsewhere cancels the next tick.
            owner.handler.postDelayed(this, 1000);
        } else {
            owner.navigator.popPage();
        }
    }
}
