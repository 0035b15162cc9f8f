/*
 * Continues password recovery after app initialization. An init status of 1005 submits the stored
 * account entity through accountController.submitFindPassword. Any other status reports a fixed
 * 1006 to the find-password listener.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.login.listener.OnFindPasswordListener;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSUserEntity;

/**
 * 找回密码应用监听
 */
final class FindPasswordAppListener implements OnInitListener {

	/**
	 * business logic
	 */
	private SdkContext controller;
	/**
	 * 账户实体
	 */
	private KSUserEntity entity;
	/**
	 * 找回密码监听器
	 */
	private OnFindPasswordListener listener;

	/**
	 * 初始化找回密码应用监听
	 * 
	 * @param controller
	 *            服务类
	 * @param entity
	 *            账户实体
	 * @param listener
	 *            找回密码监听器
	 */
	FindPasswordAppListener(SdkContext controller, KSUserEntity entity,
			OnFindPasswordListener listener) {
		this.controller = controller;
		this.entity = entity;
		this.listener = listener;
	}

	/**
	 * @see com.telvovex.sdk.common.listener.OnInitListener
	 *      #finish(com.telvovex.sdk.common.listener.NoxEvent)
	 */
	@Override
	public final void finish(final NoxEvent<KSAppEntity> event) {
		// Init listeners in this package treat 1005, not 0, as the go-ahead code.
		if (event.getStatus() == 1005) {
			controller.accountController.submitFindPassword(entity, listener);
		} else {
			// The init status is discarded; on this path the listener always receives 1006, with
			// no entity.
			NoxEvent evt = new NoxEvent(1006);
			controller.dispatchEvent(listener, evt);
		}
	}
}
