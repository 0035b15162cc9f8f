/*
 * Runs an exclusive-balance query once automatic login succeeds. Status 0 calls
 * controller.paymentAgent.queryExclusiveBalance with the wrapped listener. Any other login status
 * is forwarded unchanged to that listener.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.payment.listener.OnExclusiveBalanceListener;
import com.miralor.client.entity.KSUserEntity;

/**
 * 自动登录欲获取专属余额监听
 */
final class ExclusiveBalanceAutoLoginListener implements OnLoginListener {

	/**
	 * business logic
	 */
	private SdkContext controller;
	/**
	 * 专属余额查询监听
	 */
	private OnExclusiveBalanceListener listener;

	/**
	 * 初始化自动登录欲获取专属余额监听
	 * 
	 * @param controller
	 *            服务类
	 * @param listener
	 *            专属余额查询监听
	 */
	ExclusiveBalanceAutoLoginListener(SdkContext controller,
			OnExclusiveBalanceListener listener) {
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
			controller.paymentAgent.queryExclusiveBalance(listener);
		} else {
			// The listener is notified before the auto-login failure is recorded to
			// SessionTracker; the login status is copied, not replaced by a fixed code.
			NoxEvent evt = new NoxEvent(event.getStatus());
			controller.dispatchEvent(listener, evt);
			SessionTracker.getInstance().recordEvent("ctx_fail_auto_login");
		}
	}

}
