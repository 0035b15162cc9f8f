/*
 * Maps a raw recharge result onto a handler message whose EventHolder carries the caller's own
 * recharge entity and listener. For statuses 1614, 6 and 1611, it first copies the payment status,
 * paid money, order money and order coin from the returned entity into the caller's entity,
 * updating the original order in place; status 6 also copies the note. Statuses 1614 and 1611 post
 * message 110, status 6 posts 112, and 1612 or any other status posts 108.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.EventHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.miralor.client.entity.KSRechargeEntity;

final class RechargeResultListener implements OnRechargeListener {

    private SdkContext context;

    private OnRechargeListener listener;

    private KSRechargeEntity rechargeEntity;

    RechargeResultListener(SdkContext context, KSRechargeEntity rechargeEntity, OnRechargeListener listener) {
        this.context = context;
        this.rechargeEntity = rechargeEntity;
        this.listener = listener;
    }

    @Override
    public final void finish(NoxEvent<KSRechargeEntity> event) {
        // The status is kept as-is, and the holder carries the caller's entity rather than the
        // event's object.
        if (event.getStatus() == 1614) {
            SessionTracker.getInstance().recordEvent("ctx_success_money_recharge");
            KSRechargeEntity curRecharge = event.getObject();
            rechargeEntity.setPayedStatus(curRecharge.getPayedStatus());
            rechargeEntity.setPayedMoney(curRecharge.getPayedMoney());
            rechargeEntity.setOrderMoney(curRecharge.getOrderMoney());
            rechargeEntity.setOrderCoin(curRecharge.getOrderCoin());
            context.handler.obtainMessage(110, new EventHolder(event.getStatus(), rechargeEntity, listener)).sendToTarget();
        } else if (event.getStatus() == 6) {
            KSRechargeEntity curRecharge = event.getObject();
            rechargeEntity.setPayedStatus(curRecharge.getPayedStatus());
            rechargeEntity.setPayedMoney(curRecharge.getPayedMoney());
            rechargeEntity.setOrderMoney(curRecharge.getOrderMoney());
            rechargeEntity.setOrderCoin(curRecharge.getOrderCoin());
            rechargeEntity.setNote(curRecharge.getNote());

            // The event name ends with the returned entity's payed type, so each pay type is
            // counted under its own name.
            SessionTracker.getInstance().recordEvent("ctx_success_qr_code_recharge_" + curRecharge.getPayedType());
            context.handler.obtainMessage(112, new EventHolder(6, rechargeEntity, listener)).sendToTarget();
        } else if (event.getStatus() == 1612) {
            SessionTracker.getInstance().recordEvent("ctx_cancel_money_recharge");
            context.logReporter.logEvent("20");
            // Here the status is rewritten: 1612 reaches the handler as 1604, with the caller's
            // entity sent without any returned fields copied.
            context.handler.obtainMessage(108, new EventHolder(1604, rechargeEntity, listener))
                    .sendToTarget();
        } else if (event.getStatus() == 1611) {
            SessionTracker.getInstance().recordEvent("ctx_fail_money_recharge");

            KSRechargeEntity curRecharge = event.getObject();
            rechargeEntity.setPayedStatus(curRecharge.getPayedStatus());
            rechargeEntity.setPayedMoney(curRecharge.getPayedMoney());
            rechargeEntity.setOrderMoney(curRecharge.getOrderMoney());
            rechargeEntity.setOrderCoin(curRecharge.getOrderCoin());
            // The event's object is also replaced with the caller's entity.
            event.setObject(rechargeEntity);
            context.handler.obtainMessage(110, new EventHolder(event.getStatus(), rechargeEntity, listener)).sendToTarget();
        } else {
            SessionTracker.getInstance().recordEvent("ctx_error_money_recharge");

            // Any status not listed above passes through unchanged, with the caller's entity as it
            // was.
            context.handler.obtainMessage(108, new EventHolder(event.getStatus(), rechargeEntity, listener)).sendToTarget();
        }
    }
}
