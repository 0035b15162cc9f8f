/*
 * Receives the user-profile reply for a UserFlow and sets bit 1 in profileDone so isComplete
 * counts it as answered. It then passes the reply to a new UserProfileTask, which reuses this
 * callback for retries.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

final class UserProfileCallback implements OnUserProfileListener {
    final UserFlow flow;

    UserProfileCallback(final UserFlow flow) {
        this.flow = flow;
    }

    @Override
    public void finish(NoxEvent<KSUserEntity> noxEvent) {
        LogUtils.debug(UserFlow.TAG, "userProfile status:" + noxEvent.getStatus());

        // mark it
        flow.profileDone |= flow.profileBit;

        new UserProfileTask(this, flow.view.getActivity(), this).handleResult(noxEvent);
    }
}
