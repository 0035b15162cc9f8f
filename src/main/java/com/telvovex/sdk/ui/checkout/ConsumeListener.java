/*
 * Logs the pay reply status and hands the event to a new ConsumeTask2. Unlike the balance and
 * profile listeners, it sets no done flag.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSConsumeEntity;

final class ConsumeListener implements OnConsumeListener {
    final ConsumeFlow owner;

    ConsumeListener(ConsumeFlow owner) {
        this.owner = owner;
    }

    @Override
    public final void finish(NoxEvent<KSConsumeEntity> event) {
        LogUtils.debug( ConsumeFlow.TAG , "pay status:" + event.getStatus() );
        new ConsumeTask2( this , owner.view.getActivity() , this ).handleResult( event );
    }
}
