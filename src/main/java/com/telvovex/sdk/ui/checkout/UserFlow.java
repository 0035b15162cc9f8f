/*
 * Tracks four user-center queries (profile, balance, config and exclusive balance) with one int
 * flag each, and creates the callbacks that update them. A callback ORs profileBit into its flag
 * when the reply arrives, and its task ORs allDoneMask on success, so each flag goes from 0 to 1
 * and then to 17. isComplete opens the page-event gate once profile, balance and config have
 * answered.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.config.listener.OnConfigListener;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.telvovex.sdk.payment.listener.OnExclusiveBalanceListener;
import com.telvovex.sdk.ui.recharge.UserCenterPage;

public class UserFlow {
    static final String TAG = UserFlow.class.getName();

    SdkContext api;
    UserCenterPage view;

    public int profileBit;
    public int allDoneMask;

    public int profileDone;
    public int balanceDone;
    public int configDone;
    public int exclusiveDone;

    public UserFlow() {
        this.profileBit = 1;
        this.allDoneMask = 17;

        this.profileDone = 0;
        this.balanceDone = 0;
        this.configDone = 0;
        this.exclusiveDone = 0;

        this.api = ContextHolder.getInstance().getSession();
    }

    /**
     * Must be set before any reply arrives, since the callbacks and tasks reach view immediately.
     */
    public final void setView(final UserCenterPage view) {
        this.view = view;
    }

    public final boolean isComplete() {
        // Example: profile 17, balance 1 after a failure, config 17: 17 & 1 & 17 & 1 = 1, so the
        // result is true even with a failed balance; exclusiveDone is not read.
        return (profileDone & balanceDone & configDone & profileBit) == profileBit;
    }

    public final OnUserProfileListener createUserProfileListener() {
        return new UserProfileCallback(this);
    }

    public final OnConfigListener createConfigListener() {
        return new ConfigCallback(this);
    }

    public final OnBalanceListener createBalanceListener() {
        return new BalanceCallback(this);
    }

    public final OnExclusiveBalanceListener createExclusiveBalanceListener() {
        return new ExclusiveBalanceCallback(this);
    }
}
