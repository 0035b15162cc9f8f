/*
 * Tracks which queries behind the payment view have answered and which succeeded, using one int
 * flag per query. ConsumeCallback ORs profileBit into consumeDone when the reply arrives, and
 * ConsumeTask ORs allDoneMask on success, so consumeDone goes from 0 to 1 and then to 17. isReady
 * asks whether profile, balance, consume and config have answered; isComplete asks whether
 * profile, consume, balance, user and exclusive all carry the full mask. The create methods return
 * listeners bound to this flow, and setView must come first because they reach the view.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.config.listener.OnConfigListener;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.payment.listener.OnExclusiveBalanceListener;
import com.telvovex.sdk.ui.recharge.NightPayView;

public class ConsumeFlow {
    static final String TAG = ConsumeFlow.class.getName();

    SdkContext api;
    NightPayView view;

    /**
     * The bit a reply sets when it arrives; isReady tests only this bit.
     */
    public int profileBit;
    /**
     * Value 17 (binary 10001), set on success; it includes profileBit, so a success also counts as
     * an answer.
     */
    public int allDoneMask;

    /**
     * Each flag starts at 0; because the flags are OR-ed, a bit once set stays set unless
     * something assigns the field directly.
     */
    public int profileDone;
    public int balanceDone;
    public int consumeDone;
    public int configDone;
    public int userDone;
    public int exclusiveDone;

    public ConsumeFlow() {
        this.api = ContextHolder.getInstance().getSession();

        this.profileBit = 1;
        this.allDoneMask = 17;

        this.profileDone = 0;
        this.balanceDone = 0;
        this.consumeDone = 0;
        this.configDone = 0;
        this.userDone = 0;
        this.exclusiveDone = 0;
    }

    public final void setView(final NightPayView view) {
        this.view = view;
    }

    /**
     * Example: consume succeeded (17) and the other three answered without success (1): 1 & 1 & 17
     * & 1 & 1 = 1, so the result is true.
     */
    public final boolean isReady() {
        // Needs bit 1 in the profile, balance, consume and config flags.
        return (profileDone & balanceDone & consumeDone & configDone & profileBit) == profileBit;

    }

    /**
     * Example: four flags at 17 and exclusiveDone at 1 give 17 & 1 = 1, which is not 17, so the
     * result is false.
     */
    public final boolean isComplete() {
        // Needs all 17 bits in five flags, so every one of those queries must have succeeded.
        return (profileDone & consumeDone & balanceDone & userDone & exclusiveDone) == allDoneMask;
    }

    /**
     * Called after each query reply; the view is told only once isReady holds.
     */
    public final void checkAllDone(NoxEvent event) {
        // The view gets the event on every call made while the flow is ready, not only the first
        // one.
        if (isReady()) {
            view.onEvent(event);
        }
    }

    public final OnConsumeListener createConsumeListener() {
        return new ConsumeCallback(this);
    }

    public final OnExclusiveBalanceListener createExclusiveBalanceListener() {
        return new ExclusiveBalanceListener(this);
    }

    public final OnUserProfileListener createUserProfileListener() {
        return new UserProfileListener(this);
    }

    public final OnBalanceListener createBalanceListener() {
        return new BalanceListener(this);
    }

    public final OnConfigListener createConfigListener() {
        return new ConfigListener(this);
    }

    public final OnConsumeListener createRecordConsumeListener() {
        return new ConsumeListener(this);
    }

    public final OnConsumeListener createRefreshConsumeListener() {
        return new ConsumeCodeCheckListener(this);
    }

}
