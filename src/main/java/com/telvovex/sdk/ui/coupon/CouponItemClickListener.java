/*
 * Sends a tap on a coupon row to CouponAdapter.selectCoupon. It reads the holder's layout position
 * at click time, so rows that have moved still report where they now are.
 */
package com.telvovex.sdk.ui.coupon;

import android.view.View;

final class CouponItemClickListener implements View.OnClickListener {

    private CouponAdapter.CouponHolder holder;
    private CouponAdapter adapter;

    CouponItemClickListener(CouponAdapter.CouponHolder holder, CouponAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.selectCoupon(holder.getLayoutPosition());
    }

}
