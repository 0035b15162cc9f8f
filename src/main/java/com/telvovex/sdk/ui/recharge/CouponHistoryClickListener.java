/*
 * Opens the discount coupon history page when clicked, and gives that page's presenter the history
 * list held by the coupon page's presenter.
 */
package com.telvovex.sdk.ui.recharge;

import android.view.View;

import com.telvovex.sdk.ui.presenter.CouponHistoryPresenter;
import com.telvovex.sdk.ui.presenter.CouponPresenter;

final class CouponHistoryClickListener implements View.OnClickListener {

    private CouponPage page;

    CouponHistoryClickListener(CouponPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        DiscountCouponPage view = new DiscountCouponPage(page.navigator, page.activity);
        CouponHistoryPresenter presenter = view.getPresenter();
        // The history is read at click time, so it is whatever loadCoupons last stored through
        // setCouponHistory.
        presenter.appendCoupons(page.presenter.getCouponHistory());
    }
}
