/*
 * Receives the pay-channel config result that BalanceTask requests after a balance succeeds, logs
 * its status under the wallet tag, and hands it to a ContactsConfigTask.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.config.listener.OnConfigListener;
import com.telvovex.sdk.utils.LogUtils;

final class ConfigListener implements OnConfigListener
{
    final WalletIndexPage walletPage;

    ConfigListener(WalletIndexPage walletPage)
    {
        this.walletPage = walletPage;
    }

    public final void finish(NoxEvent<PayChannelConfig> result)
    {
        LogUtils.debug(WalletIndexPage.TAG, "findSDKConfig-Contacts status:" + result.getStatus());

        // Itself is the retry listener, so a retried load lands here again.
        new ContactsConfigTask(this, "星光钱包", walletPage.navigator, walletPage.activity, this).handleResult(result);
    }
}
