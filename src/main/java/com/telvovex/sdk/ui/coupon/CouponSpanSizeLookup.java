/*
 * Gives coupon rows (view type 0) one grid span. Every other row takes
 * CouponAdapter.FULL_SPAN_SIZE, so the header, footer and spacer fill a whole line.
 */
package com.telvovex.sdk.ui.coupon;

import android.support.v7.widget.GridLayoutManager;

final class CouponSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private CouponAdapter adapter;

    CouponSpanSizeLookup(CouponAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int getSpanSize(int position) {
        return adapter.getItemViewType(position) == 0
                ? 1 : CouponAdapter.FULL_SPAN_SIZE;
    }

}
