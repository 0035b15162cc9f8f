/*
 * Posts a logging point without the shared envelope: the request body is the entity's JSON alone,
 * unsigned and unencrypted, and the reply is not read.
 */
package com.telvovex.sdk.common.async;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.common.task.EntityHolder;
import com.telvovex.sdk.common.task.ResponseWrapper;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.miralor.client.entity.KSLogEntity;

/**
 * 打点请求
 */
public final class LogPointTask extends ApiTask<KSLogEntity, KSLogEntity> {

	public LogPointTask(SdkContext context) {
		super(context, "POST:https://pay.vendor.example/ws/log/point");
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected final ResponseWrapper buildResult(int code, String content) {
		return super.buildResult(code, content);
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected final ListResponse<KSLogEntity> parseResponse(ResponseWrapper wrapper) {
		// The reply content is ignored and an empty ListResponse is returned in all cases.
		return new ListResponse<KSLogEntity>();
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected final String toRequestString(EntityHolder entityHolder) {
		// The holder and its entity must be non-null; there is no check before they are
		// serialized.
		return ViewUtils.toJson(entityHolder.getEntity());
	}
}
