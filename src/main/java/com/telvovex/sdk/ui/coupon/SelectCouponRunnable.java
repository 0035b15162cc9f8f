/*
 * Runs on the adapter's handler 250 ms after a tap. It passes the coupon index, or -1 for no
 * coupon, to whichever OnItemSelectListener the adapter holds at that moment.
 */
package com.telvovex.sdk.ui.coupon;

final class SelectCouponRunnable implements Runnable {

    private CouponAdapter adapter;
    private int position;

    SelectCouponRunnable(CouponAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        adapter.listener.onItemSelected(position);
    }

}
