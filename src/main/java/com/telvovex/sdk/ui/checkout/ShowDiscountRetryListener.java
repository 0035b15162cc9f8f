/*
 * Handles the second coupon query directly, without a BaseRequestCallback. It sets fallbackDone,
 * stores the list as coupon history on status 0 or 6, and re-asks on 10004. It forwards the event
 * to the page only if both queries are done.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnDiscountQueryListener;
import com.telvovex.sdk.ui.payment.constant.PayConstants;
import com.telvovex.sdk.ui.presenter.CouponPresenter;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

final class ShowDiscountRetryListener implements OnDiscountQueryListener {
    private DiscountController owner;

    ShowDiscountRetryListener(DiscountController owner) {
        this.owner = owner;
    }

    @Override
    public final void finish(NoxEvent<KSAppActiveDiscountUserEntity> event) {
        this.owner.fallbackDone = true;
        if (event.getStatus() == 0 || event.getStatus() == 6) {
            this.owner.presenter.getPresenter().setCouponHistory(event.getObjectList());
        } else if ( event.getStatus() == 10004) {
            // Reissues page 1 with this listener, so its reply comes back here. If queryDone is
            // already true, the 10004 event itself is still forwarded below.
            this.owner.discountManager.queryDiscountBatch( 1 , PayConstants.PAGE_SIZE , this );
        }
        // If the paged query has not replied yet, nothing is forwarded here; ShowDiscountTask's
        // onError may forward later instead.
        if (this.owner.isReady() ) {
            this.owner.presenter.onEvent(event);
        }
    }
}
