/*
 * A profile-query callback for recharges. Once the user profile loads, it calls
 * noxContext.recharge with the captured activity, recharge entity and recharge listener, passing
 * the fixed value 2. If the profile query fails, it records a tracker event and reports the
 * failure to the consume listener, not the recharge listener.
 */
package com.telvovex.sdk.account;

import android.app.Activity;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.miralor.client.entity.KSRechargeEntity;
import com.miralor.client.entity.KSUserEntity;

final class RechargeProfileListener implements OnUserProfileListener {
    private SdkContext noxContext;
    private KSRechargeEntity rechargeEntity;
    private Activity activity;
    private OnRechargeListener rechargeListener;
    /**
     * The recharge flow has two listeners: success is handled through the recharge listener,
     * failure through this one.
     */
    private OnConsumeListener consumeListener;

    RechargeProfileListener(SdkContext context, Activity activity, KSRechargeEntity rechargeEntity, OnRechargeListener rechargeListener, OnConsumeListener consumeListener) {
        this.noxContext = context;
        this.rechargeEntity = rechargeEntity;
        this.activity = activity;
        this.rechargeListener = rechargeListener;
        this.consumeListener = consumeListener;

    }

 
    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
       
        if (event.getStatus() == 0) {
            // The activity captured at construction is used here, not any context from the event.
            noxContext.recharge(activity, rechargeEntity, 2, rechargeListener);
        } else {
            SessionTracker.getInstance().recordEvent("ctx_fail_user_proifile");
            // The profile query's status is passed on unchanged.
            NoxEvent evt = new NoxEvent(event.getStatus());
            // The cast lets the consume listener be passed where a NoxEventListener is expected.
            noxContext.dispatchEvent((NoxEventListener) consumeListener, evt);
        }
    }

}
