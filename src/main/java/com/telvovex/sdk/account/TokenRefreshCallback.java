/*
 * Applies a token-refresh response to the current user. On success it copies the request token and
 * its expiry from the first returned entity into controller.user and signals status 0. Failure
 * signals 1103. In both cases the listener gets no object.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.result.ListResponse;
import com.miralor.client.entity.KSUserEntity;

/**
 * Token刷新响应回调
 */
final class TokenRefreshCallback implements
		ResponseCallback<KSUserEntity> {

	/**
	 * business logic
	 */
	private SdkContext controller;

	/**
	 * 登录初始化监听
	 */
	private NoxEventListener<KSUserEntity> listener;

	/**
	 * 初始化Token刷新响应回调
	 * 
	 * @param controller
	 *            服务类
	 * @param listener
	 *            登录初始化监听
	 */
	TokenRefreshCallback(SdkContext controller,
			NoxEventListener<KSUserEntity> listener) {
		this.controller = controller;
		this.listener = listener;
	}

	/**
	 * @see com.telvovex.sdk.common.callback.ResponseCallback
	 *      #onSuccess(com.telvovex.sdk.common.result.ListResponse)
	 */
	@Override
	public void onSuccess(ListResponse<KSUserEntity> result) {
		// Requires a non-empty item list and a non-null controller.user on success; otherwise
		// get(0) or the setters throw before the listener is told.
		KSUserEntity entity = result.getItems().get(0);
		controller.user.setRequestToken(entity.getRequestToken());
		controller.user
				.setRequestTokenExpires(entity.getRequestTokenExpires());
		// The event carries no entity, so a listener that needs the new token must read it from
		// controller.user.
		NoxEvent eventSuc = new NoxEvent(
				0);
		controller.dispatchEvent(listener, eventSuc);
	}

	@Override
	public void onFailure(ListResponse<KSUserEntity> result) {
		// The response's own status is replaced by 1103 for every failure.
		NoxEvent eventFail = new NoxEvent(
				1103);
		controller.dispatchEvent(listener, eventFail);
	}

}
