/*
 * Receives the paged coupon reply for DiscountController and sets queryDone on every reply before
 * handling it. It then passes the event to ShowDiscountTask, using the coupon page's activity.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnDiscountQueryListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

final class ShowDiscountListener implements OnDiscountQueryListener {
    final DiscountController owner;

    ShowDiscountListener(DiscountController owner) {
        this.owner = owner;
    }

    @Override
    public final void finish(NoxEvent<KSAppActiveDiscountUserEntity> event) {
        // This is set before handleResult so that isReady, checked in the task's onError, already
        // sees this query as answered.
        this.owner.queryDone = true;
        LogUtils.debug(DiscountController.TAG, "getShowDiscountList status:" + event.getStatus());
        new ShowDiscountTask(this, this.owner.presenter.getActivity(), this).handleResult(event);
    }
}
