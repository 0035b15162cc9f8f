/*
 * Receives the recharge result for a WalletPage, logs its status and hands the event to a new
 * RechargeResultCallback. The owner field is package-visible because the callback and its click
 * listeners reach the wallet's navigator, presenter and countdown through it.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSRechargeEntity;

final class RechargeResultListener implements OnRechargeListener {
    final WalletPage owner;

    RechargeResultListener(WalletPage pageModel) {
        owner = pageModel;
    }

    @Override
    public final void finish(NoxEvent<KSRechargeEntity> event) {
        LogUtils.debug(WalletPage.TAG, "bindPayResultService status:" + event.getStatus());
        RechargeResultCallback callback = new RechargeResultCallback(this, owner.presenter.getPayTitle(), owner.navigator, owner.activity);
        callback.handleResult(event);
    }
}
