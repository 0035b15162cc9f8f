/*
 * Called by the coupon list when more items are wanted: it asks the page's presenter to load the
 * next coupons and then calls the page's setLoading with true.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.ui.presenter.CouponHistoryPresenter;
import com.telvovex.sdk.ui.coupon2.CouponListView;

final class DiscountRefreshListener implements CouponListView.LoadMoreListener {
    private DiscountCouponPage owner;

    DiscountRefreshListener(DiscountCouponPage discountCouponPage) {
        this.owner = discountCouponPage;
    }

    @Override
    public final void onLoadMore() {
        owner.presenter.loadCoupons();
        DiscountCouponPage.setLoading(owner, true);
    }
}
