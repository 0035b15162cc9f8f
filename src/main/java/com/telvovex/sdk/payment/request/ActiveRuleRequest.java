/*
 * Task for the activity rules call: an app entity goes out and rule entities come back; create
 * fixes the address.
 */
package com.telvovex.sdk.payment.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.async.ApiTask;
import com.miralor.client.entity.KSAppActiveRuleEntity;
import com.miralor.client.entity.KSAppEntity;

/**
 * 运营活动规则请求
 */
public final class ActiveRuleRequest extends ApiTask<KSAppEntity, KSAppActiveRuleEntity> {

	private ActiveRuleRequest(SdkContext client, String url) {
		super(client, url);
	}

	public static ActiveRuleRequest create(SdkContext client) {
		return new ActiveRuleRequest(client, "POST:https://pay.vendor.example/ws/active/rule");
	}
}
