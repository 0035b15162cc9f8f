/*
 * Tracks two coupon queries: a paged query, and a second query whose list becomes the coupon
 * history. The page is notified only once both have answered. Each listener it creates sets its
 * own flag and checks isReady.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.payment.listener.OnDiscountQueryListener;
import com.telvovex.sdk.ui.recharge.CouponPage;

public class DiscountController {
    static final String TAG = DiscountController.class.getName();
    public boolean fallbackDone;
    SdkContext discountManager;
    CouponPage presenter;
    public boolean queryDone;

    public DiscountController() {
        this.queryDone = false;
        this.fallbackDone = false;
        // The session is taken once, at construction, and the listeners use it for later queries.
        this.discountManager = ContextHolder.getInstance().getSession();
    }

    public final void setPresenter(CouponPage presenter) {
        // This must be set before any listener's finish runs, since the listeners reach the page
        // through this field.
        this.presenter = presenter;
    }

    public final boolean isReady() {
        return this.queryDone && this.fallbackDone;
    }

    public final OnDiscountQueryListener createQueryListener() {
        return new ShowDiscountListener(this);
    }

    public final OnDiscountQueryListener createRetryListener() {
        return new ShowDiscountRetryListener(this);
    }
}
