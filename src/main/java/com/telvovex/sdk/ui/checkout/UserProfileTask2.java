/*
 * Settles one profile reply. Success ORs allDoneMask into profileDone, stores the user in the
 * presenter and updates the view from it. Success then calls onError, so both paths end in
 * checkAllDone, the step shared with the balance, config, exclusive and discount tasks.
 */
package com.telvovex.sdk.ui.checkout;

import android.app.Activity;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.ui.common.callback.BaseRequestCallback;
import com.telvovex.sdk.ui.presenter.ConsumePresenter;
import com.miralor.client.entity.KSUserEntity;

final class UserProfileTask2 extends BaseRequestCallback<KSUserEntity> {
    private UserProfileListener owner;
    private OnUserProfileListener listener;

    UserProfileTask2(UserProfileListener owner, Activity activity, OnUserProfileListener listener) {
        super(activity);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected final void onRetry() {
        // The retry goes back through the same UserProfileListener, which sets profileBit again.
        owner.owner.api.queryUserProfile( listener );
    }

    @Override
    protected final void onSuccess(NoxEvent<KSUserEntity> event) {
        owner.owner.profileDone |= owner.owner.allDoneMask;
        owner.owner.view.getPresenter().setUser( event.getObject() );
        owner.owner.view.updateUser( owner.owner.view.getPresenter().getUser() );
        onError(event);
    }

    @Override
    protected final void onError(NoxEvent<KSUserEntity> event) {
        owner.owner.checkAllDone(event);
    }
}
