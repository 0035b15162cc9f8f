/*
 * Acts on one user-profile reply. On success it stores the user in the page's presenter and shows
 * it. On success or error it forwards the event to the page only once UserFlow.isComplete holds. A
 * retry queries the profile again with the same listener.
 */
package com.telvovex.sdk.ui.checkout;

import android.app.Activity;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.ui.common.callback.BaseRequestCallback;
import com.telvovex.sdk.ui.presenter.BalancePresenter;
import com.miralor.client.entity.KSUserEntity;

final class UserProfileTask extends BaseRequestCallback<KSUserEntity> {

    private UserProfileCallback owner;
    private OnUserProfileListener listener;

    UserProfileTask(UserProfileCallback owner, Activity activity,
                    OnUserProfileListener listener) {
        super(activity);

        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected final void onRetry() {
        owner.flow.api.queryUserProfile(listener);
    }

    @Override
    protected final void onSuccess(NoxEvent<KSUserEntity> noxEvent) {
        // ORs in 17 after the callback's 1, leaving profileDone at 17.
        owner.flow.profileDone |= owner.flow.allDoneMask;

        owner.flow.view.getPresenter().setUser(noxEvent.getObject());

        owner.flow.view.showUser(owner.flow.view.getPresenter().getUser());
        onError(noxEvent);
    }

    @Override
    protected final void onError(NoxEvent<KSUserEntity> noxEvent) {
        if (owner.flow.isComplete()) {
            owner.flow.view.onEvent(noxEvent);
        }
    }
}
