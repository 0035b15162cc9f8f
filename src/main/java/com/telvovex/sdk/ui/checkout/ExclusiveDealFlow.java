/*
 * Tracks the exclusive deal-log query in one int, state, and creates its callback.
 * ExclusiveDealLogCallback ORs maskBit in when a reply arrives, and ExclusiveDealLogTask ORs
 * checkMask on success; isReady tests maskBit alone.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.payment.listener.OnExclusiveDealLogListener;
import com.telvovex.sdk.ui.recharge.CoinDetailPage;

public class ExclusiveDealFlow {
    static final String TAG = ExclusiveDealFlow.class.getName();

    SdkContext api;
    CoinDetailPage view;

    public int state;
    public int maskBit; // request bit
    public int checkMask;

    public ExclusiveDealFlow() {
        this.state = 0;
        this.maskBit = 1;
        // 17 is binary 10001, so it includes maskBit, and a success also reads as ready.
        this.checkMask = 17;
        this.api = ContextHolder.getInstance().getSession();
    }

    public final void setView(final CoinDetailPage view) {
        this.view = view;
    }

    public final boolean isReady() {
        return (state & maskBit) == maskBit;
    }

    public final OnExclusiveDealLogListener createLogListener() {
        return new ExclusiveDealLogCallback(this);
    }

}
