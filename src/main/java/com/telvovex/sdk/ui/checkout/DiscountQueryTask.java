/*
 * Acts on one page of discount history. On success it appends the page to the presenter's running
 * history, records page counts and advances the page number, then refreshes the coupon page with
 * just the new page. A retry asks for the presenter's current page number with the adapter's page
 * size.
 */
package com.telvovex.sdk.ui.checkout;

import android.app.Activity;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnDiscountQueryListener;
import com.telvovex.sdk.ui.common.callback.BaseRequestCallback;
import com.telvovex.sdk.ui.coupon.CouponAdapter;
import com.telvovex.sdk.ui.presenter.CouponHistoryPresenter;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

final class DiscountQueryTask extends BaseRequestCallback<KSAppActiveDiscountUserEntity> {

    private OnDiscountQueryListener listener;
    private DiscountQueryCallback owner;

    DiscountQueryTask(DiscountQueryCallback owner,
                      Activity activity,
                      OnDiscountQueryListener listener) {
        super(activity);

        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected final void onRetry() {
        final int pageSize = CouponAdapter.pageSize;
        owner.flow.api.queryDiscountBatch(
                owner.flow.view.getPresenter().getPageNum(),
                pageSize,
                listener);
    }

    @Override
    protected final void onSuccess(NoxEvent<KSAppActiveDiscountUserEntity> noxEvent) {
        LogUtils.debug(DiscountFlow.TAG, "getHistoryDiscountList:" + String.valueOf(noxEvent.getObjectList()));

        // Recorded before addAll, so this is the history size before the new page. Example: with
        // 10 held and 5 arriving, page size becomes 10, history grows to 15 and total pages
        // becomes 5.
        owner.flow.view.getPresenter().setPageSize(owner.flow.view.getPresenter().getCouponHistory().size());
        owner.flow.view.getPresenter().setCoupons(noxEvent.getObjectList());
        owner.flow.view.getPresenter().getCouponHistory().addAll(noxEvent.getObjectList());
        owner.flow.view.getPresenter().setTotalPages(owner.flow.view.getPresenter().getCoupons().size());
        // Advancing after a success means the next query built from the presenter's page number
        // asks for the following page.
        owner.flow.view.getPresenter().nextPage();

        owner.flow.view.refreshData(owner.flow.view.getPresenter().getCoupons());
    }

    /**
     * Failures change nothing: the presenter keeps its page number and the page is not refreshed.
     */
    @Override
    protected final void onError(NoxEvent<KSAppActiveDiscountUserEntity> noxEvent) {
    }
}
