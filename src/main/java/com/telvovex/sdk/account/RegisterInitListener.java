/*
 * Starts registration once app initialization succeeds. An init status of 1005 hands the stored
 * entity and listener to accountController.register. Any other status records 1006 in
 * controller.statusCode and dispatches that code to the register listener.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.login.listener.OnRegisterListener;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSUserEntity;

/**
 * 注册初始化监听
 */
final class RegisterInitListener implements OnInitListener {

	/**
	 * business logic
	 */
	private SdkContext controller;
	/**
	 * 账户实体
	 */
	private KSUserEntity entity;
	/**
	 * 注册监听器
	 */
	private OnRegisterListener listener;


	/**
	 * 初始化注册初始化监听
	 * 
	 * @param controller
	 *            服务类
	 * @param entity
	 *            账户实体
	 * @param listener
	 *            注册监听器
	 */
	RegisterInitListener(SdkContext controller,
			KSUserEntity entity, OnRegisterListener listener) {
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

		if (event.getStatus() == 1005) {
			controller.accountController.register(entity, listener);
		} else {
			// statusCode lives on the shared controller, so this write stays visible after the
			// callback returns; the event is built from the field, giving the listener 1006.
			controller.statusCode =  1006;
			NoxEvent evt = new NoxEvent(controller.statusCode);
			controller.dispatchEvent(listener, evt);
		}
	}
}
