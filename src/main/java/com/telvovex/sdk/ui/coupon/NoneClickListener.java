/*
 * Sends a tap on the "no coupon" row to CouponAdapter.selectCoupon. The adapter turns that
 * position into index -1, which clears the selection.
 */
package com.telvovex.sdk.ui.coupon;

import android.view.View;

final class NoneClickListener implements View.OnClickListener {

    private CouponAdapter.NoneHolder holder;
    private CouponAdapter adapter;

    NoneClickListener(CouponAdapter.NoneHolder holder, CouponAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.selectCoupon(holder.getLayoutPosition());
    }

}
