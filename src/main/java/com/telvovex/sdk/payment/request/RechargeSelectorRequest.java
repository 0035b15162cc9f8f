/*
 * Task that queries a recharge order, sending and returning a recharge entity; its address is
 * fixed by the public constructor.
 */
package com.telvovex.sdk.payment.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.async.ApiTask;
import com.miralor.client.entity.KSRechargeEntity;

/**
 * 充值订单状态查询，PayResultService 轮询使用
 */
public final class RechargeSelectorRequest extends ApiTask<KSRechargeEntity, KSRechargeEntity> {

	public RechargeSelectorRequest(SdkContext client) {
		super(client, "POST:https://pay.vendor.example/ws/recharge/query");
	}
}
