/*
 * Queries the game's user list once app initialization succeeds. Status 1005 calls
 * accountController.queryUserList with the listener. Any other status sets controller.statusCode
 * to 1006 and posts message 111 to controller.handler.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.EventHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.login.listener.OnUserListListener;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSUserEntity;

/**
 * 游戏用户列表初始化监听
 */
final class UserListInitListener implements OnInitListener {

	/**
	 * business logic
	 */
	private SdkContext controller;
	/**
	 * 游戏用户列表监听
	 */
	private OnUserListListener listener;

	/**
	 * 初始化游戏用户列表初始化监听
	 * 
	 * @param controller
	 *            服务类
	 * @param listener
	 *            游戏用户列表监听
	 */
	UserListInitListener(SdkContext controller, OnUserListListener listener) {
		this.controller = controller;
		this.listener = listener;
	}

	/**
	 * @see com.telvovex.sdk.common.listener.OnInitListener
	 *      #finish(com.telvovex.sdk.common.listener.NoxEvent)
	 */
	@Override
	public final void finish(final NoxEvent<KSAppEntity> event) {
		if (event.getStatus() == 1005) {
			controller.accountController.queryUserList(listener);
		} else {
			// Failure is not dispatched directly, unlike the other init listeners. The code and
			// listener are wrapped in an EventHolder with a null object and sent to
			// controller.handler as message 111.
			controller.statusCode =  1006;
			controller.handler.obtainMessage(
					111,
					new EventHolder<KSUserEntity>(
							controller.statusCode, null,
							listener)).sendToTarget();
		}
	}
}
