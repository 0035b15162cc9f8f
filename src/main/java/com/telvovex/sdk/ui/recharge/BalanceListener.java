/*
 * Receives the result of a wallet balance query, logs its status under the wallet page's tag and
 * hands it to a new BalanceTask built for the wallet page.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSBalanceEntity;

final class BalanceListener implements OnBalanceListener {
    final WalletIndexPage walletPage;

    BalanceListener(WalletIndexPage walletPage) {
        this.walletPage = walletPage;
    }

    public final void finish(NoxEvent<KSBalanceEntity> result) {
        LogUtils.debug(WalletIndexPage.TAG, "balance status:" + result.getStatus());

        // Itself is the retry listener, so a retried query lands here again.
        new BalanceTask(this, "星光钱包", walletPage.navigator, walletPage.activity, this).handleResult(result);
    }
}
