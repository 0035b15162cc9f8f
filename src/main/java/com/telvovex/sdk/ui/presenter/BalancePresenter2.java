/*
 * Holds the balance and pay-channel configuration for a WalletIndexPage. sendEvent shows loading
 * and starts a balance query using a listener supplied by the page. updateBalance stores both
 * values and tells the page the balance loaded, and getConfigName reads from the stored
 * configuration.
 */
package com.telvovex.sdk.ui.presenter;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.recharge.WalletIndexPage;
import com.miralor.client.entity.KSBalanceEntity;

public class BalancePresenter2 extends Presenter<WalletIndexPage> {
    private static final String TAG = BalancePresenter2.class.getName();
    private PayChannelConfig config;
    private KSBalanceEntity balance;

    public BalancePresenter2(final WalletIndexPage page) {
        super(page);
    }

    public final KSBalanceEntity getBalance() {
        return balance;
    }

    public final void setBalance(final KSBalanceEntity balance) {
        this.balance = balance;
    }

    public final void setConfig(final PayChannelConfig config) {
        this.config = config;
    }

    public final void updateBalance(final KSBalanceEntity balance, final PayChannelConfig config) {
        this.balance = balance;
        this.config = config;
        // The page is notified after both fields are set, so it can read them inside
        // onBalanceLoaded.
        getPage().onBalanceLoaded(new NoxEvent(0));
    }

    /**
     * Dereferences config, so setConfig or updateBalance must have run first, or this throws
     * NullPointerException.
     */
    public final String getConfigName() {
        return config.getQq();
    }

    @Override
    public final void sendEvent() {
        getPage().showLoading();
        ContextHolder.getInstance().getSession().queryBalance(getPage().createBalanceListener());
    }
}
