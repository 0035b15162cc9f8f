/*
 * After a login check, resets the phone password for the stored entity through
 * accountController.resetPhonePassword when the status is 0. On any other status it reports 1103
 * straight to the listener.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnLoginInitListener;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.miralor.client.entity.KSUserEntity;

/**
 * 手机密码登录校验监听
 */
final class PhonePswdLoginCheckListener implements OnLoginInitListener {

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
	 * 初始化手机密码登录校验监听
	 * 
	 * @param controller
	 *            服务类
	 * @param entity
	 *            账户实体
	 * @param listener
	 *            手机密码登录监听
	 */
	PhonePswdLoginCheckListener(SdkContext controller, KSUserEntity entity,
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

		if (event.getStatus() == 0) {
			controller.accountController.resetPhonePassword(entity, listener);
		} else {
			// Failure calls listener.finish directly on the current thread instead of going
			// through controller.dispatchEvent, which is why the null listener case is guarded
			// here.
			if (listener != null) {
				// A fixed 1103 is sent whatever the check returned, and the event carries no
				// entity.
				NoxEvent evt = new NoxEvent(1103);
				listener.finish(evt);
			}
		}
	}
}
