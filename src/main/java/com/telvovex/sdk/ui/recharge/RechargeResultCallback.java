/*
 * Turns a finished recharge event into the next page for the WalletPage reached through the
 * listener's owner. Success shows two rows, the amount paid and the coins credited, with a button
 * handled by OrderSubmitClickListener. An unknown error shows a confirm page with retry and cancel
 * handlers. Both paths finish with onDialogError, which here only stops the wallet countdown and,
 * unlike the consume callback, does not store the event on the navigator.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.callback.BaseEventHandler;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.common.page.RechargeSuccessPage;
import com.telvovex.sdk.ui.common.page.ResultPage;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.miralor.client.entity.KSRechargeEntity;

final class RechargeResultCallback extends BaseEventHandler<KSRechargeEntity> {
    private RechargeResultListener owner;

    RechargeResultCallback(RechargeResultListener rechargeResultListener, String title, PageManager navigator, Activity activity) {
        super(title, navigator, activity);
        this.owner = rechargeResultListener;
    }

    @Override
    public final void onSuccess(NoxEvent<KSRechargeEntity> event) {
        KSRechargeEntity rechargeEntity = event.getObject();
        // Each row is a label and a value; each amount goes through formatAmount before its unit
        // suffix is appended.
        String[][] successDetailRows = {{"本次充值", ViewUtils.formatAmount(rechargeEntity.getOrderMoney()) + "元"}, {"钱包入账", ViewUtils.formatAmount(rechargeEntity.getOrderCoin()) + "夜神币"}};
        RechargeSuccessPage successPage = new RechargeSuccessPage(owner.owner.navigator, owner.owner.activity);
        successPage.showRows("夜神充值", "充值成功", successDetailRows, new OrderSubmitClickListener(owner.owner));
        owner.owner.navigator.pushPage(successPage);
        onDialogError(event);
    }

    @Override
    public final void onUnknownError(NoxEvent<KSRechargeEntity> event) {
        ResultPage errorPage = new ResultPage(owner.owner.navigator, owner.owner.activity);
        RechargeRetryClickListener listenerRetry = new RechargeRetryClickListener(owner.owner);
        RechargeCancelClickListener listenerCancel = new RechargeCancelClickListener(owner.owner);
        errorPage.showConfirm("夜神充值", "充值失败", event.getMessage(), listenerRetry, listenerCancel, "取消充值", "继续充值");
        owner.owner.navigator.pushPage(errorPage);
        onDialogError(event);
    }

    @Override
    public final void onDialogError(NoxEvent<KSRechargeEntity> event) {
        // Removing the pending countdown task stops WalletRefreshTask from later popping a page
        // from under the result page pushed above the wallet.
        owner.owner.handler.removeCallbacks(owner.owner.countdownTask);
    }

    @Override
    public final void onRetry() {
    }
}
