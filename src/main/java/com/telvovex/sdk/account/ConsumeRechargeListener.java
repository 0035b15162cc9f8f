/*
 * Continues a consume after the recharge it depended on. Status 0 submits the saved consume entity
 * to the payment agent with the value 3 and the consume listener. Status 1604 is reported to that
 * listener as 1509, and any other status is forwarded with its message. Every non-zero path
 * records an event and attaches the consume entity, so the caller knows which consume ended.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.miralor.client.entity.KSConsumeEntity;
import com.miralor.client.entity.KSRechargeEntity;

final class ConsumeRechargeListener implements OnRechargeListener {

    private SdkContext context;

    private OnConsumeListener listener;

    private KSConsumeEntity consumeEntity;

    ConsumeRechargeListener(SdkContext context, KSConsumeEntity consumeEntity, OnConsumeListener consumeListener) {
        this.context = context;
        this.consumeEntity = consumeEntity;
        this.listener = consumeListener;
    }

    @Override
    public final void finish(NoxEvent<KSRechargeEntity> event) {
        if (event.getStatus() == 0) {
            context.paymentAgent.submitConsume(consumeEntity, 3,
                    listener);
        } else {
            if (event.getStatus() == 1604) {
                SessionTracker.getInstance().recordEvent("ctx_cancel_consume");
                // Example: a recharge finishing with 1604 reaches the consume listener as 1509,
                // and no message is copied.
                NoxEvent event2 = new NoxEvent(1509);
                event2.setObject(consumeEntity);
                context.dispatchEvent(listener, event2);
            } else {
                SessionTracker.getInstance().recordEvent("ctx_fail_consume");
                NoxEvent event2 = new NoxEvent(event.getStatus());
                event2.setMessage(event.getMessage());
                event2.setObject(consumeEntity);
                context.dispatchEvent(listener, event2);
            }
        }
    }
}
