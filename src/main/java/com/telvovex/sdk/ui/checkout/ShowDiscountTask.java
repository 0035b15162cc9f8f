/*
 * Handles one page of the coupon query. On success the page's list becomes the presenter's current
 * coupons, is appended to the selected coupons and is shown, and the presenter moves to the next
 * page. Both outcomes may then notify the page. The notice goes out only while the page number is
 * at most 2 and both DiscountController queries have answered.
 */
package com.telvovex.sdk.ui.checkout;

import android.app.Activity;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnDiscountQueryListener;
import com.telvovex.sdk.ui.common.callback.BaseRequestCallback;
import com.telvovex.sdk.ui.payment.constant.PayConstants;
import com.telvovex.sdk.ui.presenter.CouponPresenter;
import com.telvovex.sdk.ui.recharge.CouponPage;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

final class ShowDiscountTask extends BaseRequestCallback<KSAppActiveDiscountUserEntity> {
    private ShowDiscountListener owner;
    private OnDiscountQueryListener listener;

    ShowDiscountTask(ShowDiscountListener owner, Activity activity, OnDiscountQueryListener listener) {
        super( activity );
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected final void onRetry() {
        // Retries the page the presenter currently holds, with PAGE_SIZE and the same
        // ShowDiscountListener.
        this.owner.owner.discountManager.queryDiscount( this.owner.owner.presenter.getPresenter().getPageNum() , PayConstants.PAGE_SIZE , this.listener );
    }

    @Override
    protected final void onSuccess(NoxEvent<KSAppActiveDiscountUserEntity> event) {
        LogUtils.debug( DiscountController.TAG , "getShowDiscountList:" + String.valueOf( event.getObjectList() ) );
        // Total pages is set from the selected coupon count before this page is added. For
        // example, with 10 coupons already selected and a 10-item page, it is set to 10, while the
        // selected list grows to 20 below.
        owner.owner.presenter.getPresenter().setTotalPages( owner.owner.presenter.getPresenter().getSelectedCoupons().size() );
        owner.owner.presenter.getPresenter().setCoupons( event.getObjectList() );
        owner.owner.presenter.getPresenter().getSelectedCoupons().addAll( event.getObjectList() );
        // Page size becomes this page's item count, not PAGE_SIZE.
        owner.owner.presenter.getPresenter().setPageSize( owner.owner.presenter.getPresenter().getCoupons().size() );
        owner.owner.presenter.getPresenter().nextPage();
        owner.owner.presenter.showCoupons( owner.owner.presenter.getPresenter().getCoupons());
        onError(event);
    }

    @Override
    protected final void onError(NoxEvent<KSAppActiveDiscountUserEntity> event) {
        // On the success path this check sees the page number after nextPage. When it fails, the
        // list is still updated but onEvent is not called.
        if ( owner.owner.presenter.getPresenter().getPageNum() <= 2 ) {
            if (this.owner.owner.isReady() ) {
                owner.owner.presenter.onEvent(event);
            }
        }
        CouponPage page = this.owner.owner.presenter;
    }
}
