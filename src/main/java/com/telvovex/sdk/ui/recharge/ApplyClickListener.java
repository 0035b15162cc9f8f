/*
 * Opens the coupon picker for a NightPayView once its load state is complete. It wires the
 * picker's selection back to the page and seeds the picker's presenter with the page's discount
 * list and selected index.
 */
package com.telvovex.sdk.ui.recharge;

import android.view.View;

import com.telvovex.sdk.ui.presenter.ConsumePresenter;
import com.telvovex.sdk.ui.presenter.DiscountSelectPresenter;

final class ApplyClickListener implements View.OnClickListener {
    final NightPayView page;

    ApplyClickListener(NightPayView page) {
        this.page = page;
    }

    public final void onClick(View v) {
        // Clicks that arrive before loading completes do nothing.
        if(page.loadState.isComplete()){
            final CouponIndexPage dsPage = new CouponIndexPage(this.page.navigator, this.page.activity);
            dsPage.setOnCouponSelected(new CouponSelectListener(this));
            DiscountSelectPresenter presenter = dsPage.getPresenter();
            presenter.selectDiscounts(this.page.presenter.getDiscountList(), this.page.presenter.getSelectedDiscountIndex());
        }
    }
}
