/*
 * Finishes a consume discount reply. On success the list from getObjectList, not getObject, goes
 * into the presenter and the coupons view, and userDone gets allDoneMask. Both paths then call
 * checkAllDone.
 */
package com.telvovex.sdk.ui.checkout;

import android.app.Activity;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnDiscountQueryListener;
import com.telvovex.sdk.ui.common.callback.BaseRequestCallback;
import com.telvovex.sdk.ui.presenter.ConsumePresenter;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

final class LivingDiscountTask extends BaseRequestCallback<KSAppActiveDiscountUserEntity> {
    private LivingDiscountListener owner;
    private OnDiscountQueryListener listener;

    LivingDiscountTask(LivingDiscountListener owner, Activity activity, OnDiscountQueryListener listener) {
        super(activity);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected final void onRetry() {
        // Repeats the discount query for the presenter's current consume, answered through the
        // same LivingDiscountListener.
        owner.owner.api.queryConsumeDiscount(owner.owner.view.getPresenter().getConsume(), listener);
    }

    @Override
    protected final void onSuccess(NoxEvent<KSAppActiveDiscountUserEntity> event) {
        owner.owner.userDone |= owner.owner.allDoneMask;
        owner.owner.view.getPresenter().setDiscountList(event.getObjectList());
        owner.owner.view.updateCoupons(owner.owner.view.getPresenter().getDiscountList());
        // Routes success into onError so checkAllDone runs once per reply.
        onError(event);
    }

    @Override
    protected final void onError(NoxEvent<KSAppActiveDiscountUserEntity> event) {
        owner.owner.checkAllDone(event);
    }
}
