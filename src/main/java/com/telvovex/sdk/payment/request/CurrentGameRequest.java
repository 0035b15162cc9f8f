/*
 * Task for the current game's exclusive-coin balance: an app entity goes out, an exclusive-coin
 * entity comes back; create fixes the address.
 */
package com.telvovex.sdk.payment.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.async.ApiTask;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSAppUserExclusiveEntity;

/**
 * 当前游戏的独占币余额请求
 */
public final class CurrentGameRequest extends ApiTask<KSAppEntity, KSAppUserExclusiveEntity> {

	private CurrentGameRequest(SdkContext client, String url) {
		super(client, url);
	}

	public static CurrentGameRequest create(SdkContext client) {
		return new CurrentGameRequest(client, "POST:https://pay.vendor.example/ws/exclusive/current");
	}
}
