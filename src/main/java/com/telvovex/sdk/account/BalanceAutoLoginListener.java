/*
 * Chains a balance query after automatic login. A login status of 0 starts
 * controller.paymentAgent.queryBalance with the wrapped balance listener. Any other status is
 * forwarded unchanged to that listener and logged as a failed auto login.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.miralor.client.entity.KSUserEntity;

/**
 * 自动登录欲获取余额监听
 */
final class BalanceAutoLoginListener implements OnLoginListener {

	/**
	 * business logic
	 */
	private SdkContext controller;
	/**
	 * 余额查询监听
	 */
	private OnBalanceListener listener;

	/**
	 * 初始化自动登录欲获取余额监听
	 * 
	 * @param controller
	 *            服务类
	 * @param listener
	 *            余额查询监听
	 */
	BalanceAutoLoginListener(SdkContext controller,
			OnBalanceListener listener) {
		this.controller = controller;
		this.listener = listener;
	}

	/**
	 * @see com.telvovex.sdk.login.listener.OnLoginListener
	 *      #finish(com.telvovex.sdk.common.listener.NoxEvent)
	 */
	@Override
	public final void finish(final NoxEvent<KSUserEntity> event) {
		if (event.getStatus() == 0) {
			controller.paymentAgent.queryBalance(listener);
		} else {
			// The login's own status code is copied into the new event, unlike
			// AutoLoginProfileListener, so the caller sees the real failure code; the entity is
			// not carried over.
			NoxEvent evt = new NoxEvent(event.getStatus());
			controller.dispatchEvent(listener, evt);
			SessionTracker.getInstance().recordEvent("ctx_fail_auto_login");
		}
	}

}
