/*
 * Subclasses name a task and an entity; execute attaches the callback, wraps the entity, possibly
 * null, in an EntityHolder and starts the task on ApiTask's shared executor.
 */
package com.telvovex.sdk.common.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.async.ApiTask;
import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.task.EntityHolder;
import com.miralor.client.entity.KSBaseEntity;

/**
 * 接口通讯类的基类：把实体交给请求线程并在共享线程池上执行。
 */
public abstract class BaseRequest {

	protected SdkContext client;

	public BaseRequest(SdkContext client) {
		this.client = client;
	}

	/**
	 * The holder is raw, hence the suppressed warnings; the listener is set before the task starts
	 * so it is in place whenever the task finishes.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected final <T extends KSBaseEntity, V extends KSBaseEntity> void execute(ApiTask<T, V> task, T entity,
			ResponseCallback<V> callback) {
		task.setListener(callback);
		EntityHolder holder = new EntityHolder();
		holder.setEntity(entity);
		task.executeOnExecutor(ApiTask.getExecutor(), holder);
	}
}
