/*
 * Task for the custom-rule activity call: an app entity goes out, activity entities come back; the
 * private constructor leaves create as the outside way in.
 */
package com.telvovex.sdk.payment.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.async.ApiTask;
import com.miralor.client.entity.KSAppActiveEntity;
import com.miralor.client.entity.KSAppEntity;

/**
 * 运营活动（自定义规则）请求
 */
public final class ActiveCustomRequest extends ApiTask<KSAppEntity, KSAppActiveEntity> {

	private ActiveCustomRequest(SdkContext client, String url) {
		super(client, url);
	}

	public static ActiveCustomRequest create(SdkContext client) {
		return new ActiveCustomRequest(client, "POST:https://pay.vendor.example/ws/active/custom");
	}
}
