/*
 * When a coupon is tapped, pops the coupon page with animation, then tells the NightPayView to
 * select that position and refresh its payment state.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.ui.coupon.CouponAdapter;

final class CouponSelectListener implements CouponAdapter.OnItemSelectListener {
    private ApplyClickListener clickListener;


    CouponSelectListener(ApplyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onItemSelected(int position) {
        clickListener.page.navigator.popPageAnimated();
        clickListener.page.selectCoupon(position);
        clickListener.page.refreshPaymentState();
    }
}
