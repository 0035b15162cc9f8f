/*
 * Tasks for item payment: ordinary, visitor and discount orders plus the SMS code steps, all
 * sending and returning a consume entity.
 */
package com.telvovex.sdk.payment.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.async.ApiTask;
import com.miralor.client.entity.KSConsumeEntity;

/**
 * 消费请求：下单、游客下单、折扣下单、短信验证码的获取与校验
 */
public final class ConsumeRequest extends ApiTask<KSConsumeEntity, KSConsumeEntity> {

	private ConsumeRequest(SdkContext client, String url) {
		super(client, url);
	}

	public static ConsumeRequest createOrder(SdkContext client) {
		return new ConsumeRequest(client, "POST:https://pay.vendor.example/ws/consume");
	}

	public static ConsumeRequest createVisitorOrder(SdkContext client) {
		return new ConsumeRequest(client, "POST:https://pay.vendor.example/ws/consume/visitor");
	}

	public static ConsumeRequest createDiscount(SdkContext client) {
		return new ConsumeRequest(client, "POST:https://pay.vendor.example/ws/consume/discount");
	}

	/**
	 * Like the others this only builds the task; nothing is sent until it is executed.
	 */
	public static ConsumeRequest requestSmsCode(SdkContext client) {
		return new ConsumeRequest(client, "POST:https://pay.vendor.example/ws/consume/code");
	}

	/**
	 * Builds the verify task; the code to check travels in the consume entity passed at execution.
	 */
	public static ConsumeRequest verifySmsCode(SdkContext client) {
		return new ConsumeRequest(client, "POST:https://pay.vendor.example/ws/consume/code/verify");
	}
}
