/*
 * Receives the user profile reply, logs its status and ORs profileBit into profileDone whatever
 * the outcome. It then hands the event to a new UserProfileTask2 built on the view's activity.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

final class UserProfileListener implements OnUserProfileListener {
    final ConsumeFlow owner;

    UserProfileListener(ConsumeFlow owner) {
        this.owner = owner;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        LogUtils.debug( ConsumeFlow.TAG , "userProfile status:" + event.getStatus() );
        owner.profileDone |= owner.profileBit;
        new UserProfileTask2( this , owner.view.getActivity() , this ).handleResult( event );
    }
}
