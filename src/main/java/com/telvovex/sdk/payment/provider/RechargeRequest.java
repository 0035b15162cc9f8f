/*
 * Base for recharge implementations: subclasses get the Activity when constructed and implement
 * recharge, which takes the recharge entity and an EventCallback.
 */
package com.telvovex.sdk.payment.provider;

import android.app.Activity;

import com.telvovex.sdk.common.callback.EventCallback;
import com.miralor.client.entity.KSRechargeEntity;

public abstract class RechargeRequest
{
    public Activity activity;
    
    public RechargeRequest(Activity activity)
    {
        this.activity = activity;
    }
    
    public abstract void recharge(KSRechargeEntity rechargeEntity, EventCallback<KSRechargeEntity> callback);
}
