/*
 * Builds an AppProRequest task for one app code and runs it through the inherited execute, so the
 * callback gets the KSAppProEntity that the task parses from the server reply.
 */
package com.telvovex.sdk.config.app;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.async.ApiTask;
import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.request.BaseRequest;
import com.telvovex.sdk.config.request.AppProRequest;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSAppProEntity;

/**
 * Lấy AppProEntity từ server.
 */
public final class AppProFetcher extends BaseRequest {

	public AppProFetcher(SdkContext client) {
		super(client);
	}

	/**
	 * 查询应用信息
	 */
	public final void fetchAppPro(String appCode, ResponseCallback<KSAppProEntity> callback) {
		ApiTask<KSAppEntity, KSAppProEntity> task = AppProRequest.create(client, appCode);
		// No entity is sent with this task, so the body argument is null.
		this.execute(task, null, callback);
	}
}
