/*
 * Acts on one bind-phone reply. On success it stores the returned user in the dialog's bind model
 * and reports success; on error it tells the dialog that binding finished. A retry submits the
 * bind model's current user again with the same listener.
 */
package com.telvovex.sdk.ui.checkout;

import android.app.Activity;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.telvovex.sdk.ui.common.callback.BaseRequestCallback;
import com.miralor.client.entity.KSUserEntity;

final class BindTelTask extends BaseRequestCallback<KSUserEntity> {

    private BindTelCallback owner;
    private OnBindTelListener listener;

    BindTelTask(BindTelCallback owner, Activity activity,
                OnBindTelListener listener) {
        super(activity);

        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected final void onRetry() {
        owner.flow.api.submitBindTel(
                owner.flow.view.getBindModel().getUser(),
                listener);
    }

    @Override
    protected final void onSuccess(NoxEvent<KSUserEntity> noxEvent) {
        // The model is updated before onBindSuccess, so the dialog already sees the new user
        // there.
        owner.flow.view.getBindModel().setUser(noxEvent.getObject());
        owner.flow.view.onBindSuccess(noxEvent);
    }

    @Override
    protected final void onError(NoxEvent<KSUserEntity> noxEvent) {
        owner.flow.view.onBindFinished();
    }
}
