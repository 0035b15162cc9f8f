/*
 * Reports each stage of a money recharge to an OnRechargeListener through
 * PaymentAgent.notifyResult, recording a session event named for the stage first. begin and end
 * send fresh events with fixed statuses, dispatch rewrites the incoming event's status and message
 * before forwarding it, and finish first stores a status on the agent.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.EventCallback;
import com.telvovex.sdk.common.common.NoxStatusMsg;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.miralor.client.entity.KSRechargeEntity;

final class MoneyRechargeCallback implements EventCallback<KSRechargeEntity> {
    private PaymentAgent manager;
    private OnRechargeListener listener;

    MoneyRechargeCallback(PaymentAgent manager, OnRechargeListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void begin() { SessionTracker.getInstance().recordEvent("pa_waitting_money_recharge");
        NoxEvent<KSRechargeEntity> event = new NoxEvent<KSRechargeEntity>(1613);
        PaymentAgent.notifyResult(this.listener, event);
    }

    @Override
    public final void dispatch(NoxEvent<KSRechargeEntity> event) {
        SessionTracker.getInstance().recordEvent("pa_success_money_recharge");
        event.setStatus(1614);
        event.setMessage(NoxStatusMsg.getMsg(1614));
        PaymentAgent.notifyResult(this.listener, event);
    }

    @Override
    public final void end() { SessionTracker.getInstance().recordEvent("pa_cancel_money_recharge");
        NoxEvent<KSRechargeEntity> event = new NoxEvent<KSRechargeEntity>(1612);
        PaymentAgent.notifyResult(this.listener, event);
    }

    @Override
    public final void finish(NoxEvent<KSRechargeEntity> event) {
        SessionTracker.getInstance().recordEvent("pa_fail_money_recharge");
        this.manager.updateStatus(1611);
        // The status is read back from the agent after updateStatus rather than reusing the
        // constant, so whatever updateStatus stored is what the listener and the message lookup
        // see.
        event.setStatus(this.manager.status);
        event.setMessage(NoxStatusMsg.getMsg(this.manager.status));
        PaymentAgent.notifyResult(this.listener, event);
    }
}
