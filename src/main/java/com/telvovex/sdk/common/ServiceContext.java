/*
 * Subclasses receive the session, the context and the app info through the constructor; sdk and
 * context are public fields and appEntity is protected. notifyListener lets a subclass report an
 * event without first checking whether a listener was given.
 */
package com.telvovex.sdk.common;

import android.content.Context;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.miralor.client.entity.KSAppEntity;

/**
 * 业务模块的基类，持有会话、上下文和应用信息。
 */
public abstract class ServiceContext {

	public SdkContext sdk;
	public Context context;
	protected KSAppEntity appEntity;

	public ServiceContext(SdkContext sdk, Context context, KSAppEntity appEntity) {
		this.sdk = sdk;
		this.context = context;
		this.appEntity = appEntity;
	}

	/**
	 * Does nothing when there is no listener.
	 */
	protected static <T> void notifyListener(NoxEventListener<T> listener, NoxEvent<T> event) {
		if (listener != null) {
			// The event goes to finish, the method EventCallback uses for the failure case.
			listener.finish(event);
		}
	}
}
