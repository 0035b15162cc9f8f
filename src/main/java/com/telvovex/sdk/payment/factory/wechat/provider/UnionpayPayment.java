/*
 * Starts a Unionpay recharge. It builds a UnionpayResultHandler that holds the caller's callback
 * and entity, registers it on the session, and records an analytics event. It then hands the
 * activity and the entity's payed order id to UnionpayLocal.run.
 */
package com.telvovex.sdk.payment.factory.wechat.provider;

import android.app.Activity;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.callback.EventCallback;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.local.UnionpayLocal;
import com.telvovex.sdk.payment.unionpay.result.UnionpayResultHandler;
import com.telvovex.sdk.payment.provider.RechargeRequest;
import com.miralor.client.entity.KSRechargeEntity;

public final class UnionpayPayment extends RechargeRequest {
    private SdkContext session;

    public UnionpayPayment(SdkContext session, Activity activity) {
        super(activity);
        this.session = session;
    }

    @Override
    public final void recharge(KSRechargeEntity entity, EventCallback<KSRechargeEntity> callback) {
        // A fresh handler per recharge keeps each call's callback and entity apart from earlier
        // calls.
        UnionpayResultHandler handler = new UnionpayResultHandler(session);
        handler.setCallback(callback);
        handler.setEntity(entity);

        // 设置接收插件 onActivityResult 结果的处理者
        session.setSdkCallback(handler);

        // 记录pa_pay_unionpay事件
        SessionTracker.getInstance().recordEvent("pa_pay_unionpay");

        String orderId = entity.getPayedOrder();
        // The handler is registered before this call, so a result returned to the session can
        // already reach it.
        UnionpayLocal.run(activity, orderId, "00");
    }
}
