/*
 * Routes the result of a consume into the context's exitConsume, passing the event's status and
 * consume entity, null as the third argument, and the holder's listener.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.EventHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSConsumeEntity;

final class ExitConsumeListener implements NoxEventListener<KSConsumeEntity> {

    private SdkContext context;

    private EventHolder listener;

    ExitConsumeListener(SdkContext context, EventHolder consumeListenerEventHolder) {
        this.context = context;
        this.listener = consumeListenerEventHolder;
    }

    @Override
    public final void finish(NoxEvent<KSConsumeEntity> event) {
        LogUtils.debug("noxContext", "exitConsume");
        // The cast throws ClassCastException unless the holder was built with an
        // OnConsumeListener.
        context.exitConsume(event.getStatus(), event.getObject(), null,
                (OnConsumeListener) listener.getListener());
    }
}
