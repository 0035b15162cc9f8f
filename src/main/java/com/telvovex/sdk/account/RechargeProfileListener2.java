/*
 * Resumes a recharge after the user's profile has loaded. Status 0 starts the payment agent's
 * recharge with the saved activity, entity, pay type and listener. Any other status is recorded
 * and, only when onRechargeListener is non-null, reported to it with the profile's status.
 */
package com.telvovex.sdk.account;

import android.app.Activity;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.miralor.client.entity.KSRechargeEntity;
import com.miralor.client.entity.KSUserEntity;

final class RechargeProfileListener2 implements OnUserProfileListener {

    private SdkContext context;

    private int payType;

    private KSRechargeEntity rechargeEntity;

    private OnRechargeListener listener;

    private Activity activity;

    /**
     * Hears only about profile failures; the recharge itself reports to listener.
     */
    private OnRechargeListener onRechargeListener;

    RechargeProfileListener2(SdkContext context, Activity activity, KSRechargeEntity rechargeEntity, int payType, OnRechargeListener listener, OnRechargeListener onRechargeListener) {
        this.context = context;
        this.payType = payType;
        this.rechargeEntity = rechargeEntity;
        this.listener = listener;
        this.activity = activity;
        this.onRechargeListener = onRechargeListener;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        if (event.getStatus() == 0) {
            context.paymentAgent.recharge(activity, rechargeEntity, payType, listener);
        } else {
            SessionTracker.getInstance().recordEvent("ctx_fail_user_proifile");
            if (this.onRechargeListener != null) {
                // Only the status is carried over; the event has no object and no message.
                NoxEvent rechargeEvent = new NoxEvent(event.getStatus());
                this.onRechargeListener.finish(rechargeEvent);
            }
        }

    }
}
