/*
 * Forwards each load-more request from the coupon list to the owning page's presenter, asking it
 * to load further coupons.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.ui.coupon2.CouponListView;
import com.telvovex.sdk.ui.presenter.CouponPresenter;

final class CouponRefreshListener implements CouponListView.LoadMoreListener {

    private CouponPage page;

    CouponRefreshListener(CouponPage page) {
        this.page = page;
    }

    @Override
    public final void onLoadMore() {
        page.presenter.loadCoupons();
    }
}
