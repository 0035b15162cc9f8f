/*
 * Holds the one entity a request task submits; it stays null for requests without a body.
 */
package com.telvovex.sdk.common.task;

import com.miralor.client.entity.KSBaseEntity;

/**
 * 请求参数的载体，携带要提交给服务器的实体。
 */
public class EntityHolder<T extends KSBaseEntity> {

	private T entity;

	public final T getEntity() {
		return entity;
	}

	public final void setEntity(T entity) {
		this.entity = entity;
	}
}
