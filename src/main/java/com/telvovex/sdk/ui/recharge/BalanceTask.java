/*
 * Handles the outcome of a balance query for the wallet page. A success stores the balance in the
 * page's presenter and starts the config load, a failure goes to the page's onEvent, and retry
 * reissues the query.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.telvovex.sdk.ui.common.callback.BaseResultHandler;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.presenter.BalancePresenter2;
import com.miralor.client.entity.KSBalanceEntity;

final class BalanceTask extends BaseResultHandler<KSBalanceEntity> {
    private BalanceListener balanceListenerHolder;
    private OnBalanceListener listener;

    BalanceTask(BalanceListener balanceListenerHolder, String title, PageManager navigator, Activity activity, OnBalanceListener listener) {
        super(title, navigator, activity);
        this.balanceListenerHolder = balanceListenerHolder;
        this.listener = listener;
    }

    /**
     * Reissues the query with the listener passed in, which BalanceListener sets to itself.
     */
    public final void retry() {
        ContextHolder.getInstance().getSession().queryBalance(this.listener);
    }

    public final void onSuccess(NoxEvent<KSBalanceEntity> event) {
        BalancePresenter2 presenter = balanceListenerHolder.walletPage.presenter;
        presenter.setBalance(event.getObject());

        // The config load must follow setBalance, since the config success path calls onInit,
        // which reads the stored balance.
        ContextHolder.getInstance().getSession().loadConfig(new ConfigListener(balanceListenerHolder.walletPage));
    }

    public final void onFailure(NoxEvent<KSBalanceEntity> event) {
        balanceListenerHolder.walletPage.onEvent(event);
    }
}
