package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSConsumeEntity;

/**
 * Receives the consume-code check result; one status triggers the invalid-code UI before normal
 * handling.
 */
final class ConsumeCodeCheckListener implements OnConsumeListener {
    final ConsumeFlow owner;

    ConsumeCodeCheckListener(ConsumeFlow owner) {
        this.owner = owner;
    }

    @Override
    public final void finish(NoxEvent<KSConsumeEntity> event) {
        LogUtils.debug( ConsumeFlow.TAG , "consumeCodeCheck status:" + event.getStatus() );
        // For status 10036 the countdown stops and the code button is offered again, then
        // handleResult still processes the same event.
        if ( event.getStatus() == 10036 ) {
            owner.view.cancelUserPanelTimer();
        }
        new ConsumeCodeCheckTask( this , owner.view.getActivity() , this ).handleResult( event );
    }
}
