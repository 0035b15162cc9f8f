package com.telvovex.sdk.ui.recharge;

import android.view.View;

import com.telvovex.sdk.ui.presenter.ConsumePresenter;

final class ItemClickListener implements View.OnClickListener{
    private NightPayView page;

    ItemClickListener(NightPayView page){
        this.page = page;
    }

    /**
     * The view's tag must hold the Integer pay type of the channel, or the cast fails with an
     * exception; the chosen pay type is set before payment is confirmed.
     */
    public final void onClick(View v)
    {
        page.presenter.setPayType(((Integer)v.getTag()).intValue());
        page.onConfirmPay();
    }
}
