/*
 * Bridges the list's load-more callback to the page: each onLoadMore call asks the page's
 * presenter to load the next batch of logs.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.ui.coupon2.CouponListView;

final class CoinDetailPageListener implements CouponListView.LoadMoreListener{
    private CoinDetailPage page;
    CoinDetailPageListener(CoinDetailPage page) {
        this.page=page;
    }
    @Override
    public final void onLoadMore() {
        page.presenter.loadLogs();
    }

}
