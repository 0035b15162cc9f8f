/*
 * Completes a purchase that needed a recharge first. When the recharge finishes, its status picks
 * one of four outcomes. Status 0 links the recharge order to the stored consume entity and submits
 * the consumption; 1604 reports 1509 as a cancel; 6 reports a pending payment whose note carries
 * QR and order data; anything else reports the recharge's status and message. Every non-zero path
 * tracks an event and hands the consume entity back to the listener.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.miralor.client.entity.KSConsumeEntity;
import com.miralor.client.entity.KSRechargeEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值后消费监听
 */
final class RechargeConsumeListener implements
		OnRechargeListener {

	/**
	 * business logic
	 */
	private SdkContext controller;
	/**
	 * 消费实体
	 */
	private KSConsumeEntity consumeEntity;
	/**
	 * 消费监听
	 */
	private OnConsumeListener listener;
	/**
	 * 支付方式
	 */
	private int payMode;

	/**
	 * 初始化充值后消费监听
	 * 
	 * @param controller
	 *            服务类
	 * @param consumeEntity
	 *            消费实体
	 * @param payMode
	 *            支付方式
	 * @param listener
	 *            消费监听
	 */
	RechargeConsumeListener(SdkContext controller,
                            KSConsumeEntity consumeEntity, int payMode,
                            OnConsumeListener listener) {
		this.controller = controller;
		this.consumeEntity = consumeEntity;
		this.payMode = 3;
		this.listener = listener;
	}

	/**
	 * @see com.telvovex.sdk.payment.listener.OnRechargeListener
	 *      #finish(com.telvovex.sdk.common.listener.NoxEvent)
	 */
	@Override
	public final void finish(final NoxEvent<KSRechargeEntity> event) {
		if (event.getStatus() == 0) {
			KSRechargeEntity rechargeEntity = event.getObject();
			// Set before submitConsume, so the submitted entity carries the recharge order id.
			consumeEntity.setRechargeOrderId(rechargeEntity.getOrderId());
			// The stored payMode field is used, not a value from the recharge event.
			controller.paymentAgent.submitConsume(consumeEntity, this.payMode,
					listener);
		} else if (event.getStatus() == 1604) {
			SessionTracker.getInstance().recordEvent("ctx_cancel_consume");
			NoxEvent evt = new NoxEvent(
					1509);
			evt.setObject(consumeEntity);
			controller.dispatchEvent(listener, evt);
		} else if (event.getStatus() == 6) {
			SessionTracker.getInstance().recordEvent("ctx_waiting_consume");
			NoxEvent evt = new NoxEvent(
					6);
			KSRechargeEntity rechargeEntity = event
					.getObject();
			// The recharge note and order id are packed into one JSON string under the keys qrcode
			// and payOrderId, which then replaces the consume entity's note.
			String note = "";
			try {
				JSONObject json = new JSONObject();
				json.put("qrcode", rechargeEntity.getNote());
				json.put("payOrderId", rechargeEntity.getOrderId());
				note = json.toString();
			} catch (JSONException e) {
			}
			consumeEntity.setNote(note);
			evt.setObject(consumeEntity);
			controller.dispatchEvent(listener, evt);
		} else {
			SessionTracker.getInstance().recordEvent("ctx_fail_consume");
			NoxEvent evt = new NoxEvent(
					event.getStatus());
			// Only this fallback keeps the recharge's message; the cancel and waiting paths send
			// none.
			evt.setMessage(event.getMessage());
			evt.setObject(consumeEntity);
			controller.dispatchEvent(listener, evt);
		}
	}

}
