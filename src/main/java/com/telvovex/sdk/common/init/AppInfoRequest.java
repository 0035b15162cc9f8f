package com.telvovex.sdk.common.init;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.async.AuthorizeTask;
import com.telvovex.sdk.common.async.VerificationTask;
import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.request.BaseRequest;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSUserEntity;

/**
 * 初始化通讯类：校验应用信息，获取请求令牌。
 */
public final class AppInfoRequest extends BaseRequest {

	/**
	 * Requests run against the given context; fetchUser reads its user at call time.
	 */
	public AppInfoRequest(SdkContext client) {
		super(client);
	}

	/**
	 * The app info travels in the request envelope; there is no user yet, so no content body.
	 */
	public final void fetchApp(ResponseCallback<KSAppEntity> callback) {
		execute(new VerificationTask(client), null, callback);
	}

	public final void fetchUser(ResponseCallback<KSUserEntity> callback) {
		// The user from the context is the entity sent; this may be null if the context holds
		// none.
		execute(AuthorizeTask.create(client), client.getUser(), callback);
	}
}
