/*
 * Task for the exclusive-coin log, sending and returning the same log entity type; create fixes
 * the address.
 */
package com.telvovex.sdk.payment.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.async.ApiTask;
import com.miralor.client.entity.KSAppUserExclusiveLogEntity;

/**
 * 独占币流水请求
 */
public final class ExclusiveLogRequest extends ApiTask<KSAppUserExclusiveLogEntity, KSAppUserExclusiveLogEntity> {

	private ExclusiveLogRequest(SdkContext client, String url) {
		super(client, url);
	}

	public static ExclusiveLogRequest create(SdkContext client) {
		return new ExclusiveLogRequest(client, "POST:https://pay.vendor.example/ws/exclusive/log");
	}
}
