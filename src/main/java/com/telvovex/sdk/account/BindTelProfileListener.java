/*
 * Decides the next step of phone binding from a freshly loaded user profile. If the profile
 * already holds a non-empty telephone, controller.notifyBindTel is called with the bind listener.
 * Otherwise message 206, carrying the context and listener with a null object, is posted to
 * controller.handler instead of calling anything directly. A failed profile load passes its status
 * straight to the listener.
 */
package com.telvovex.sdk.account;

import android.content.Context;

import com.telvovex.sdk.common.listener.EventHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.miralor.client.entity.KSUserEntity;

/**
 * 绑定电话获取用户信息监听
 */
final class BindTelProfileListener implements OnUserProfileListener {

	/**
	 * business logic
	 */
	private SdkContext controller;
	/**
	 * 语境
	 */
	private Context context;
	/**
	 * 绑定电话监听
	 */
	private OnBindTelListener listener;

	/**
	 * 初始化绑定电话获取用户信息监听
	 * 
	 * @param controller
	 *            服务类
	 * @param context
	 *            语境
	 * @param listener
	 *            绑定电话监听
	 */
	BindTelProfileListener(SdkContext controller,
                           Context context, OnBindTelListener listener) {
		this.controller = controller;
		this.context = context;
		this.listener = listener;
	}

	/**
	 * @see com.telvovex.sdk.login.listener.OnUserProfileListener
	 *      #finish(com.telvovex.sdk.common.listener.NoxEvent)
	 */
	@Override
	public final void finish(final NoxEvent<KSUserEntity> event) {
		if (event.getStatus() == 0) {
			KSUserEntity profile = event.getObject();
			// Both null and the empty string count as no phone, so only a profile with an actual
			// number reaches notifyBindTel; getObject must be non-null on status 0 or this line
			// throws.
			if (profile.getTelephone() != null
					&& !"".equals(profile.getTelephone())) {
				controller.notifyBindTel(listener);
			} else {
				controller.handler.obtainMessage(
						206,
						new EventHolder<KSUserEntity>(context, null,
								listener)).sendToTarget();
			}
		} else {
			// The profile load's status is reused as is, so the bind listener sees the same code
			// the profile request failed with.
			NoxEvent evt = new NoxEvent(event.getStatus());
			controller.dispatchEvent(listener, evt);
		}
	}

}
