/*
 * Tasks for the user's discount coupons, with the same entity type sent and returned; each factory
 * fixes one address, for shown coupons, usable coupons or coupon history.
 */
package com.telvovex.sdk.payment.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.async.ApiTask;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

/**
 * 用户折扣券列表请求：展示列表、可用列表、使用历史
 */
public final class ActiveDiscountListRequest extends ApiTask<KSAppActiveDiscountUserEntity, KSAppActiveDiscountUserEntity> {

	/**
	 * Private, so the three factories are the only way to pick an address.
	 */
	private ActiveDiscountListRequest(SdkContext client, String url) {
		super(client, url);
	}

	public static ActiveDiscountListRequest createShowList(SdkContext client) {
		return new ActiveDiscountListRequest(client, "POST:https://pay.vendor.example/ws/active/discount/show");
	}

	public static ActiveDiscountListRequest createDiscountList(SdkContext client) {
		return new ActiveDiscountListRequest(client, "POST:https://pay.vendor.example/ws/active/discount/list");
	}

	public static ActiveDiscountListRequest createHistory(SdkContext client) {
		return new ActiveDiscountListRequest(client, "POST:https://pay.vendor.example/ws/active/discount/history");
	}
}
