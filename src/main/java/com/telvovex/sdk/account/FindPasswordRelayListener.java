package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.EventHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnFindPasswordListener;
import com.miralor.client.entity.KSUserEntity;

/**
 * 找回密码中转监听
 */
final class FindPasswordRelayListener implements
		OnFindPasswordListener {

	/**
	 * business logic
	 */
	private SdkContext controller;

	/**
	 * 找回密码监听
	 */
	private OnFindPasswordListener listener;

	/**
	 * 初始化找回密码中转监听
	 * 
	 * @param controller
	 *            服务类
	 * @param listener
	 *            找回密码监听
	 */
	FindPasswordRelayListener(SdkContext controller,
			OnFindPasswordListener listener) {
		this.controller = controller;
		this.listener = listener;
	}

	/**
	 * @see com.telvovex.sdk.login.listener.OnFindPasswordListener
	 *      #finish(com.telvovex.sdk.common.listener.NoxEvent)
	 */
	@Override
	public void finish(NoxEvent<KSUserEntity> event) {
		// Status, message and entity are wrapped with the real listener and posted as message 106, so the
		// listener is called by the handler's thread, not by this callback's.
		EventHolder<KSUserEntity> holder = new EventHolder<KSUserEntity>(
				event.getStatus(), event.getObject(), listener);
		holder.setMessage(event.getMessage());
		controller.handler.obtainMessage(
				106, holder)
				.sendToTarget();
	}

}
