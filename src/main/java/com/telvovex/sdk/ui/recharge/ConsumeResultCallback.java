/*
 * Turns a finished consume event into the next page of the payment flow for the WalletPage reached
 * through the listener's owner. The base handler gets the pay title, navigator and activity and
 * dispatches to onSuccess, onUnknownError or onDialogError. onSuccess and onUnknownError both end
 * by calling onDialogError, which hands the event to the navigator and stops the wallet countdown.
 * Success pushes a success page whose button leaves the flow. An unknown error pushes a confirm
 * page with resume and cancel handlers.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;
import android.text.Spanned;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.callback.BaseEventHandler;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.common.page.ResultPage;
import com.telvovex.sdk.ui.config.ViewFactory;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.success.SuccessPage;
import com.miralor.client.entity.KSConsumeEntity;

final class ConsumeResultCallback extends BaseEventHandler<KSConsumeEntity> {
    private ConsumeResultListener owner;

    ConsumeResultCallback(ConsumeResultListener consumeResultListener, String title, PageManager navigator, Activity activity) {
        super(title, navigator, activity);
        this.owner = consumeResultListener;
    }

    @Override
    public final void onSuccess(NoxEvent<KSConsumeEntity> event) {
        // The amount comes from the wallet's presenter and is boxed to a Long for formatAmount,
        // then prefixed with the currency sign.
        String amountText = "￥" + ViewUtils.formatAmount(Long.valueOf(owner.owner.presenter.getAmount()));
        // One detail row of two styled spans: a label and the formatted amount.
        Spanned[][] successDetailRows = {{ViewFactory.styledText("在线支付", -6710887, 0), ViewFactory.styledText(amountText, -2209214, 1)}};
        PayDoneClickListener payDoneClickListener = new PayDoneClickListener(owner.owner);
        SuccessPage successPage = new SuccessPage(owner.owner.navigator, owner.owner.activity);
        successPage.setResult(owner.owner.presenter.getPayTitle(), "支付成功", successDetailRows, "确定", payDoneClickListener);
        owner.owner.navigator.pushPage(successPage);
        // The success path also records the event and stops the countdown, so the timer cannot
        // later pop the pages now on top.
        onDialogError(event);
    }

    @Override
    public final void onUnknownError(NoxEvent<KSConsumeEntity> event) {
        ResultPage resultPage = new ResultPage(owner.owner.navigator, owner.owner.activity);
        PaymentResumeClickListener listenerResume = new PaymentResumeClickListener(owner.owner, event);
        PaymentCancelClickListener listenerCancel = new PaymentCancelClickListener(owner.owner);
        resultPage.showConfirm("夜神支付", "支付失败", event.getMessage(), listenerResume, listenerCancel, "取消支付", "继续支付");
        owner.owner.navigator.pushPage(resultPage);
        onDialogError(event);
    }

    @Override
    public final void onDialogError(NoxEvent<KSConsumeEntity> event) {
        owner.owner.navigator.setEvent(event);
        // Removing the pending WalletRefreshTask ends the once-a-second loop; otherwise the next
        // tick could still run and call popPage when the countdown runs out.
        owner.owner.handler.removeCallbacks(owner.owner.countdownTask);
    }

    @Override
    public final void onRetry() {
    }
}
