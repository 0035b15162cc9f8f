/*
 * Holds the session and coupon page for the discount-history query and creates its callback. The
 * callback reads the page when a reply arrives, so setView must be called first.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.payment.listener.OnDiscountQueryListener;
import com.telvovex.sdk.ui.recharge.DiscountCouponPage;

public final class DiscountFlow {
    static final String TAG = DiscountController.class.getName();

    SdkContext api;
    DiscountCouponPage view;

    public DiscountFlow() {
        this.api = ContextHolder.getInstance().getSession();
    }

    public final OnDiscountQueryListener createDiscountListener() {
        return new DiscountQueryCallback(this);
    }

    public final void setView(final DiscountCouponPage view) {
        this.view = view;
    }
}
