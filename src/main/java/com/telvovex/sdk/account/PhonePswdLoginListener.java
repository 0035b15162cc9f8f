/*
 * Follows a login check with a phone lookup. Status 0 passes the stored entity and listener to
 * accountController.checkPhone. Any other status sends 1103 to the listener through
 * controller.dispatchEvent.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnLoginInitListener;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.miralor.client.entity.KSUserEntity;

/**
 * 手机密码登录监听
 */
final class PhonePswdLoginListener implements OnLoginInitListener {

	/**
	 * business logic
	 */
	private SdkContext controller;
	/**
	 * 账户实体
	 */
	private KSUserEntity entity;
	/**
	 * 手机密码登录监听
	 */
	private OnPhonePswdListener listener;

	/**
	 * 初始化手机密码登录监听
	 * 
	 * @param controller
	 *            服务类
	 * @param entity
	 *            账户实体
	 * @param listener
	 *            手机密码登录监听
	 */
	PhonePswdLoginListener(SdkContext controller, KSUserEntity entity,
                           OnPhonePswdListener listener) {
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

		// The entity is the one captured at construction, not event.getObject(); the check's
		// result object is ignored.
		if (event.getStatus() == 0) {
			controller.accountController.checkPhone(entity, listener);
		} else {
			// 1103 is fixed here, so the check's real failure status does not reach the listener.
			NoxEvent evt = new NoxEvent(1103);
			controller.dispatchEvent(listener, evt);
		}
	}

}
