/*
 * Task for the user's balance: an app entity goes out and a balance entity comes back; create
 * fixes the address.
 */
package com.telvovex.sdk.payment.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.async.ApiTask;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSBalanceEntity;

/**
 * 用户余额请求
 */
public final class BalanceRequest extends ApiTask<KSAppEntity, KSBalanceEntity> {

	private BalanceRequest(SdkContext client, String url) {
		super(client, url);
	}

	public static BalanceRequest create(SdkContext client) {
		return new BalanceRequest(client, "POST:https://pay.vendor.example/ws/account/balance");
	}
}
