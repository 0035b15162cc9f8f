/*
 * Defers an exclusive transaction-log query until automatic login finishes. The constructor
 * captures every argument the query needs: channel, option, account entity and listener. finish
 * replays them into controller.paymentAgent.queryExclusiveDealLog when the login status is 0. Any
 * other status goes to the listener unchanged and is recorded as a failed auto login.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.payment.listener.OnExclusiveDealLogListener;
import com.miralor.client.entity.KSAppUserExclusiveEntity;
import com.miralor.client.entity.KSUserEntity;

/**
 * 自动登录欲获取专属交易记录监听
 */
final class ExclusiveDealLogAutoLoginListener implements OnLoginListener {

	/**
	 * business logic
	 */
	private SdkContext controller;
	/**
	 * Passed through unchanged as the first argument of queryExclusiveDealLog; this class never
	 * reads or checks its value.
	 */
	private int channel;
	/**
	 * Second query argument, likewise only stored and forwarded in order after channel.
	 */
	private int option;
	/**
	 * 用户账户实体
	 */
	private KSAppUserExclusiveEntity exclusiveEntity;
	/**
	 * 专属交易记录监听
	 */
	private OnExclusiveDealLogListener dealLogListener;

	/**
	 * 初始化自动登录欲获取专属交易记录监听
	 * 
	 * @param controller
	 *            服务类
	 * @param exclusiveEntity
	 *            用户账户实体
	 * @param listener
	 *            专属交易记录监听
	 */
	ExclusiveDealLogAutoLoginListener(SdkContext controller, int channel, int option,
                                      KSAppUserExclusiveEntity exclusiveEntity,
                                      OnExclusiveDealLogListener listener) {
		this.controller = controller;
		this.channel = channel;
		this.option = option;
		this.exclusiveEntity = exclusiveEntity;
		this.dealLogListener = listener;
	}

	/**
	 * @see com.telvovex.sdk.login.listener.OnLoginListener
	 *      #finish(com.telvovex.sdk.common.listener.NoxEvent)
	 */
	@Override
	public final void finish(final NoxEvent<KSUserEntity> event) {
		if (event.getStatus() == 0) {
			controller.paymentAgent.queryExclusiveDealLog(channel, option,
					exclusiveEntity, dealLogListener);
		} else {
			// The deal-log listener receives the login's status code directly, with no entity
			// attached.
			NoxEvent evt = new NoxEvent(event.getStatus());
			controller.dispatchEvent(dealLogListener, evt);
			SessionTracker.getInstance().recordEvent("ctx_fail_auto_login");
		}
	}

}
