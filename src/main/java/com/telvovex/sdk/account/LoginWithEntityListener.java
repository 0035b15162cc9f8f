/*
 * Runs an explicit login with a stored account entity once the login check passes. Status 0 calls
 * accountController.login with that entity and listener. Otherwise the failure is tracked under
 * the same event name LoginCheckListener uses, any current user's request token is cleared and
 * 1112 is dispatched.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnLoginInitListener;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.miralor.client.entity.KSUserEntity;

/**
 * 使用实体登录监听
 */
final class LoginWithEntityListener implements OnLoginInitListener {

	/**
	 * business logic
	 */
	private SdkContext controller;
	/**
	 * 账户实体
	 */
	private KSUserEntity entity;
	/**
	 * 登录监听器
	 */
	private OnLoginListener listener;

	/**
	 * 初始化使用实体登录监听
	 * 
	 * @param controller
	 *            服务类
	 * @param entity
	 *            账户实体
	 * @param listener
	 *            登录监听器
	 */
	LoginWithEntityListener(SdkContext controller, KSUserEntity entity,
			OnLoginListener listener) {
		this.controller = controller;
		this.entity = entity;
		this.listener = listener;
	}

	/**
	 * @see com.telvovex.sdk.common.listener.OnLoginInitListener
	 *      #finish(com.telvovex.sdk.common.listener.NoxEvent)
	 */
	@Override
	public final void finish(final NoxEvent<KSUserEntity> event) {

		if (event.getStatus() == 0) {
			controller.accountController.login(entity, listener);
		} else {
			SessionTracker.getInstance().recordEvent("ctx_fail_login_check");
			// The token is cleared before dispatch, so by the time the listener runs the user no
			// longer has a request token.
			if (controller.user != null) {
				controller.user.setRequestToken(null);
			}
			// The check's own status is not passed on; every failure here reports 1112.
			NoxEvent evt = new NoxEvent(1112);
			controller.dispatchEvent(listener, evt);
		}
	}
}
