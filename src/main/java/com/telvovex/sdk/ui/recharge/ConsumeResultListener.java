/*
 * Receives the consume result for a WalletPage, logs its status and hands the event to a new
 * ConsumeResultCallback. The owner field is package-visible because the callback reaches the
 * wallet's navigator, presenter, handler and countdown task through it.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSConsumeEntity;

final class ConsumeResultListener implements OnConsumeListener {
    final WalletPage owner;

    ConsumeResultListener(WalletPage pageModel) {
        owner = pageModel;
    }

    @Override
    public final void finish(NoxEvent<KSConsumeEntity> event) {
        LogUtils.debug(WalletPage.TAG, "bindPayResultService status:" + event.getStatus());
        ConsumeResultCallback callback = new ConsumeResultCallback(this, owner.presenter.getPayTitle(), owner.navigator, owner.activity);
        callback.handleResult(event);
    }
}
