/*
 * Turns the result of a telephone-binding request into a message on the context handler. Status 0
 * posts message 106; any other status posts message 107 with the holder unchanged.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.EventHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSBaseEntity;
import com.miralor.client.entity.KSUserEntity;

final class BindTelListener implements OnBindTelListener {

    private SdkContext context;

    private EventHolder listener;

    BindTelListener(SdkContext context, EventHolder listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        LogUtils.debug("OnBindTelListener", "status:" + event.getStatus());
        if (event.getStatus() == 0) {
            // The holder is filled before the post, so the receiver of message 106 finds the
            // returned user in it.
            listener.setObject((KSBaseEntity) event.getObject());
            context.handler.obtainMessage(106, listener).sendToTarget();
        } else {
            context.handler.obtainMessage(107, listener).sendToTarget();
        }
    }
}
