/*
 * Builds the bind_mobile query and maps its error codes. The fields request_token, method,
 * access_token, uid, validatecode and phone go out in that order, all without URL encoding.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.task.EntityHolder;
import com.miralor.client.entity.KSUserEntity;

final class BindMobileRequest extends RegisterRequest {
	BindMobileRequest(SdkContext client, String url) {
		super(client, url);
	}

	@Override
	protected final String toRequestString(EntityHolder holder) {
		final KSUserEntity user = (KSUserEntity) holder.getEntity();
		final String dynamicPwd = user.getDynamicCode();

		final StringBuffer data = new StringBuffer();

		data.append("request_token").append("=").append(
				user.getRequestToken());

		data.append("&");
		data.append("method=bind_mobile");

		data.append("&");
		data.append("access_token").append("=").append(
				user.getAccessToken());

		data.append("&");
		data.append("uid").append("=").append(user.getUid());

		data.append("&");

		data.append("validatecode").append("=").append(dynamicPwd);

		data.append("&");

		data.append("phone").append("=").append(user.getTelephone());
		return data.toString();
	}

	/**
	 * 0, 100906, 1001 and 1002 come back unchanged, while 100303, 100402 and 100905 map to 1144,
	 * 1143 and 1142. Every other code becomes 1141.
	 */
	@Override
	protected final int translateErrorCode(int errorCode) {
		final int result;
		switch (errorCode) {
		case 100303:
			result = 1144;
			break;
		case 100402:
			result = 1143;
			break;
		case 100905:
			result = 1142;
			break;
		case 100906:
			result = errorCode;
			break;
		case 0:
			result = 0;
			break;
            case 1001:
		case 1002:
			// 原样返回
			result = errorCode;
			break;
		default:
			result = 1141;
			break;
		}
		return result;
	}
}
