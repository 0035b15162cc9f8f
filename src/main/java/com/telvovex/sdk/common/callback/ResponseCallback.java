/*
 * Receives the result of one request as a ListResponse typed to the entity, through either
 * onSuccess or onFailure.
 */
package com.telvovex.sdk.common.callback;

import com.telvovex.sdk.common.result.ListResponse;
import com.miralor.client.entity.KSBaseEntity;

/**
 * 接口请求结果回调
 */
public interface ResponseCallback<T extends KSBaseEntity> {

	void onSuccess(ListResponse<T> response);

	void onFailure(ListResponse<T> response);
}
