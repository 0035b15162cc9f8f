/*
 * Maps the pay_result extra of an activity result onto the stored callback. Success dispatches an
 * event with code 0 and the entity, and fail calls finish with code 1603. Cancel or any other
 * value calls end. setCallback and setEntity must run before the result arrives.
 */
package com.telvovex.sdk.payment.unionpay.result;

import android.content.Intent;
import android.os.Bundle;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.callback.EventCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.ui.BaseHandler;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSRechargeEntity;

public final class UnionpayResultHandler extends BaseHandler {
    private KSRechargeEntity entity;
    private EventCallback<KSRechargeEntity> callback;

    public UnionpayResultHandler(SdkContext session) {
    }

    @Override
    public final void onActivityResult(Intent data) {
        LogUtils.debug("UnionpayActivity", "onActivityResult");

        // With no callback or no intent, the result is dropped silently.
        if (callback != null && data != null) {
            NoxEvent<KSRechargeEntity> event;
            Bundle bundle = data.getExtras();
            // Missing extras or a missing "pay_result" are treated as an unknown result.
            String result = bundle != null ? bundle.getString("pay_result", "") : "";
            // Matching ignores case, so SUCCESS or Success also count.
            if (result.equalsIgnoreCase("success")) {
                event = new NoxEvent<KSRechargeEntity>(0);
                event.setObject(entity);
                callback.dispatch(event);
            } else if (result.equalsIgnoreCase("fail")) {
                event = new NoxEvent<KSRechargeEntity>(1603);
                event.setObject(entity);
                callback.finish(event);
            } else if (result.equalsIgnoreCase("cancel")) {
                event = new NoxEvent<KSRechargeEntity>(1604);
                event.setObject(entity);
                callback.end();
            } else {
                event = new NoxEvent<KSRechargeEntity>(1615);
                event.setObject(entity);
                callback.end();
            }
        }
    }

    public final void setCallback(EventCallback<KSRechargeEntity> callback) {
        this.callback = callback;
    }

    /**
     * This entity is attached to every event sent, so it should be the entity of the recharge that
     * launched the plugin.
     */
    public final void setEntity(KSRechargeEntity entity) {
        this.entity = entity;
    }
}
