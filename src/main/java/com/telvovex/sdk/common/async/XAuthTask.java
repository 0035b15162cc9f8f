/*
 * Builds the form-style query for an xauth grant, taking client_id and client_secret from the app
 * info returned by AppUtils.getAppInfo(null).
 */
package com.telvovex.sdk.common.async;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.task.EntityHolder;
import com.telvovex.sdk.utils.AppUtils;
import com.miralor.client.entity.KSAppEntity;

final class XAuthTask extends AuthorizeTask {

	XAuthTask(SdkContext ltu, String url) {
		super(ltu, url);
	}

	@Override
	protected final String toRequestString(EntityHolder entityHolder) {
		StringBuffer buffer = new StringBuffer();
		try {
			KSAppEntity entity = AppUtils.getAppInfo(null);
			buffer.append("grant_type=xauth").append("&redirect_uri=").append("00b").append("&client_id=")
					.append(entity.getAppId()).append("&client_secret=").append(entity.getAppKey());
		} catch (Exception e) {
			// Do nothing
		}
		// An exception leaves only what had already been appended, possibly an empty string, and
		// that partial query is still returned.
		return buffer.toString();
	}
}
