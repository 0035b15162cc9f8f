/*
 * Task for placing a recharge order; the pay type becomes the last path segment, so payType 21
 * ends the address in "21".
 */
package com.telvovex.sdk.payment.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.async.ApiTask;
import com.miralor.client.entity.KSRechargeEntity;

/**
 * 充值下单请求，地址按支付方式区分
 */
public final class RechargeOrderRequest extends ApiTask<KSRechargeEntity, KSRechargeEntity> {

	private RechargeOrderRequest(SdkContext client, int payType) {
		super(client, "POST:https://pay.vendor.example/ws/recharge/" + payType);
	}

	public static RechargeOrderRequest create(SdkContext client, int payType) {
		return new RechargeOrderRequest(client, payType);
	}
}
