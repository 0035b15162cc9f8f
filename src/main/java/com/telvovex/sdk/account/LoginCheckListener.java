/*
 * Gates automatic login on a prior login check. Status 0 starts accountController.autoLogin with
 * the wrapped login listener. A failed check is tracked, clears the current user's request token
 * and reports 1112 to the listener.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnLoginInitListener;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.miralor.client.entity.KSUserEntity;

/**
 * 登录校验监听
 */
final class LoginCheckListener implements OnLoginInitListener {

	/**
	 * business logic
	 */
	private SdkContext controller;
	/**
	 * 登录监听器
	 */
	private OnLoginListener listener;

	/**
	 * 初始化登录校验监听
	 * 
	 * @param controller
	 *            服务类
	 * @param listener
	 *            登录监听器
	 */
	LoginCheckListener(SdkContext controller, OnLoginListener listener) {
		this.controller = controller;
		this.listener = listener;
	}

	/**
	 * @see com.telvovex.sdk.common.listener.OnLoginInitListener
	 *      #finish(com.telvovex.sdk.common.listener.NoxEvent)
	 */
	@Override
	public final void finish(final NoxEvent<KSUserEntity> event) {

		// The event's object is ignored; autoLogin receives only the listener given at
		// construction.
		if (event.getStatus() == 0) {
			controller.accountController.autoLogin(listener);
		} else {
			SessionTracker.getInstance().recordEvent("ctx_fail_login_check");
			// The null check lets this failure path run when no user is set; otherwise the user's
			// request token is set to null before the listener hears of the failure.
			if (controller.user != null) {
				controller.user.setRequestToken(null);
			}
			NoxEvent evt = new NoxEvent(1112);
			controller.dispatchEvent(listener, evt);
		}
	}

}
