/*
 * Task for the deal log, sending and returning the deal log entity; unlike most tasks here its
 * constructor is public.
 */
package com.telvovex.sdk.payment.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.async.ApiTask;
import com.miralor.client.entity.KSDealLogEntity;

/**
 * 充值流水请求，返回 id 之后的新记录
 */
public final class DealLogRequest extends ApiTask<KSDealLogEntity, KSDealLogEntity> {

	public DealLogRequest(SdkContext client) {
		super(client, "POST:https://pay.vendor.example/ws/account/deal/log");
	}
}
