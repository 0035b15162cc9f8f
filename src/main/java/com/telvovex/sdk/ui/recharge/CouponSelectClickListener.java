/*
 * On a tap, passes the pay type stored in the view's tag to the recharge presenter and then asks
 * the page to try submitting. The tag must be an Integer, or the cast throws ClassCastException.
 */
package com.telvovex.sdk.ui.recharge;

import android.view.View;

import com.telvovex.sdk.ui.presenter.RechargePresenter;

final class CouponSelectClickListener implements View.OnClickListener {
    private RechargePage owner;

    CouponSelectClickListener(RechargePage rechargePage) {
        owner = rechargePage;
    }

    @Override
    public final void onClick(View view) {
        owner.presenter.setPayedType((Integer) view.getTag());
        RechargePage.trySubmit(owner);
    }
}
