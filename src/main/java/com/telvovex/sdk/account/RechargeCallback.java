/*
 * Handles the reply to PaymentAgent.recharge. With items, the first item's order id, paid order
 * and note are copied onto the caller's recharge entity, and the pay type then chooses the path.
 * QR types end here with status 6. Other types get a provider from PaymentManager, which carries
 * on the payment with a MoneyRechargeCallback. No items, or a failed request, goes to
 * onRechargeFail with the server's status.
 */
package com.telvovex.sdk.account;

import android.app.Activity;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.payment.error.PayTypeNotExistException;
import com.telvovex.sdk.payment.factory.PaymentManager;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.miralor.client.entity.KSRechargeEntity;

import java.util.List;

final class RechargeCallback implements ResponseCallback<KSRechargeEntity> {
	private KSRechargeEntity entity = null;
	private OnRechargeListener listener = null;
	private PaymentAgent agent = null;

	private Activity activity = null;

	RechargeCallback(PaymentAgent agent, Activity activity, KSRechargeEntity entity, OnRechargeListener listener) {
		this.agent = agent;
		this.activity = activity;
		this.entity = entity;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(ListResponse<KSRechargeEntity> list) {
		List<KSRechargeEntity> localList = list.getItems();

		if ((localList != null) && (!localList.isEmpty())) {
			KSRechargeEntity entity1 = localList.get(0);
			this.entity.setOrderId(entity1.getOrderId());
			this.entity.setPayedOrder(entity1.getPayedOrder());
			this.entity.setNote(entity1.getNote());

			// Pay types 25 and 26 are paid by QR code.
			if ((this.entity.getPayedType().intValue() == 26)
					|| (this.entity.getPayedType().intValue() == 25)) {
				SessionTracker.getInstance().recordEvent("pa_qr_code_recharge_"
						+ entity1.getPayedType());
				// Status 6 and the server's item, not the caller's entity, go to the listener, and
				// no provider is created.
				NoxEvent<KSRechargeEntity> event = new NoxEvent<KSRechargeEntity>(6);
				event.setObject(entity1);
				PaymentAgent.notifyResult(this.listener, event);
			}else {
				SessionTracker.getInstance().recordEvent("pa_recharge");
				try {
					// The provider is kept on the agent as payer, replacing any earlier one.
					this.agent.payer = PaymentManager.getInstance(this.agent.getSdkContext())
							.createProvider(this.activity, this.entity.getPayedType().intValue());
					MoneyRechargeCallback callback = new MoneyRechargeCallback(this.agent, this.listener);
					this.agent.payer.recharge(this.entity, callback);
				} catch (PayTypeNotExistException e) {
					SessionTracker.getInstance().recordEvent(
							"pa_error_money_recharge");
					e.printStackTrace();
					NoxEvent<KSRechargeEntity> event = new NoxEvent<KSRechargeEntity>(
							1611);
					// An unknown pay type ends with 1611 sent straight to the listener, so
					// notifyListener2's token retry never applies here.
					PaymentAgent.notifyResult(this.listener, event);
				}
			}
		} else {
			this.agent.onRechargeFail(list, this.listener);
		}
	}

	@Override
	public final void onFailure(ListResponse<KSRechargeEntity> list) {
		this.agent.onRechargeFail(list, this.listener);
	}
}
