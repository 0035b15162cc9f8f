/*
 * Handles a pay-service request by posting the shared EventHolder to the SDK handler as message
 * 108 instead of calling a listener directly. begin and end only record session events; dispatch
 * and finish fill in the holder and log a statistic before posting.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.EventCallback;
import com.telvovex.sdk.common.listener.EventHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.miralor.client.entity.KSRechargeEntity;

final class PayServiceCallback implements EventCallback<KSRechargeEntity> {
    private PaymentAgent owner;
    private EventHolder listener;
    private KSRechargeEntity entity;

    PayServiceCallback(PaymentAgent owner, EventHolder listener, KSRechargeEntity entity) {
        this.owner = owner;
        this.listener = listener;
        this.entity = entity;
    }

    @Override
    public final void begin() { SessionTracker.getInstance().recordEvent("pa_pending_pay_service_ask");
    }

    @Override
    public final void dispatch(NoxEvent<KSRechargeEntity> event) {
        SessionTracker.getInstance().recordEvent("pa_success_pay_service_ask");
        // A success posts only while the agent's status is not 0, so a repeated success after the
        // status was set to 0 records the session event but posts nothing.
        if (this.owner.status != 0) {
            this.owner.updateStatus(0);
            this.listener.setType(this.owner.status);
            this.listener.setObject(event.getObject());
            this.owner.statLogger.logEvent("18");
            this.owner.sdk.getHandler().obtainMessage(108, this.listener).sendToTarget();
        }
    }

    @Override
    public final void end() { SessionTracker.getInstance().recordEvent("pa_cancel_pay_service_ask");
    }

    @Override
    public final void finish(NoxEvent<KSRechargeEntity> event) {
        SessionTracker.getInstance().recordEvent("pa_fail_pay_service_ask");
        this.owner.statLogger.logEvent("19");
        this.listener.setType(1603);
        // The message is blanked only when an entity was given and its payed type is 21; otherwise
        // the holder keeps its message.
        if (this.entity != null &&
                this.entity.getPayedType().intValue() == 21) {
            this.listener.setMessage("");
        }
        this.owner.sdk.getHandler().obtainMessage(108, this.listener).sendToTarget();
    }
}
