/*
 * Handles the reply to a consume code check. Success submits after verification and redisplays the
 * user panel helper, while an error only redisplays the helper. Unlike the balance and profile
 * tasks, it touches no done flags and never calls checkAllDone.
 */
package com.telvovex.sdk.ui.checkout;

import android.app.Activity;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.ui.common.callback.BaseRequestCallback;
import com.telvovex.sdk.ui.presenter.ConsumePresenter;
import com.miralor.client.entity.KSConsumeEntity;

final class ConsumeCodeCheckTask extends BaseRequestCallback<KSConsumeEntity> {
    private ConsumeCodeCheckListener owner;
    private OnConsumeListener listener;

    ConsumeCodeCheckTask(ConsumeCodeCheckListener owner, Activity activity, OnConsumeListener listener) {
        super(activity);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected final void onRetry() {
        // Resubmits the consume held by the presenter for the user currently in the user panel,
        // replying to the same ConsumeCodeCheckListener.
        owner.owner.api.submitConsume( owner.owner.view.getPresenter().getConsume() , owner.owner.view.getUserPanel().getUser() , this.listener );
    }

    @Override
    protected final void onSuccess(NoxEvent<KSConsumeEntity> event) {
        owner.owner.view.submitAfterVerify();
        owner.owner.view.showUserPanelHelper();
    }

    @Override
    protected final void onError(NoxEvent<KSConsumeEntity> event) {
        owner.owner.view.showUserPanelHelper();
    }
}
