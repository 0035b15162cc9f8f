/*
 * Registers a guest account after a login check. Status 0 calls accountController.registerGuest
 * with the wrapped listener. A failed check is tracked under the login-check event, stored as 1103
 * in controller.statusCode and dispatched with that code.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnLoginInitListener;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnRegisterListener;
import com.miralor.client.entity.KSUserEntity;

/**
 * 注册登录校验监听
 */
final class RegisterLoginCheckListener implements OnLoginInitListener {

	/**
	 * business logic
	 */
	private SdkContext controller;
	/**
	 * 注册监听
	 */
	private OnRegisterListener listener;

	/**
	 * 初始化注册登录校验监听
	 * 
	 * @param controller
	 *            服务类
	 * @param listener
	 *            注册监听
	 */
	RegisterLoginCheckListener(SdkContext controller,
			OnRegisterListener listener) {
		this.controller = controller;
		this.listener = listener;
	}

	/**
	 * @see com.telvovex.sdk.common.listener.OnLoginInitListener
	 *      #finish(com.telvovex.sdk.common.listener.NoxEvent)
	 */
	@Override
	public final void finish(final NoxEvent<KSUserEntity> event) {

		// No entity is needed here; guest registration receives only the listener.
		if (event.getStatus() == 0) {
			controller.accountController.registerGuest(listener);
		} else {
			SessionTracker.getInstance().recordEvent("ctx_fail_login_check");
			// The shared statusCode field is overwritten before dispatch, so it holds 1103 for
			// later readers; the check's own status is dropped.
			controller.statusCode =  1103;
			NoxEvent evt = new NoxEvent(controller.statusCode);
			controller.dispatchEvent(listener, evt);
		}
	}
}
