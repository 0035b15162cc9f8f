/*
 * Builds the change_passwd query with islogin=false, naming the account by the entity's telephone
 * number sent as username, and maps its error codes.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.task.EntityHolder;
import com.miralor.client.entity.KSUserEntity;

import java.net.URLEncoder;

final class ChangePasswordRequest extends RegisterRequest {
	ChangePasswordRequest(SdkContext client, String url) {
		super(client, url);
	}

	/**
	 * Only the password is URL-encoded, and it goes out as read if encoding throws. The entity's
	 * dynamic code is sent as validatecode.
	 */
	@Override
	protected final String toRequestString(EntityHolder holder) {
		final KSUserEntity user = (KSUserEntity) holder.getEntity();
		final String mobile = user.getTelephone();
		String pwd = user.getPassword();
		try {
			pwd = URLEncoder.encode(pwd, "UTF-8");
		} catch (Exception e) {
		}
		final String dynamicPwd = user.getDynamicCode();
		final StringBuffer data = new StringBuffer();

		data.append("request_token").append("=").append(
				user.getRequestToken());
		data.append("&");
		data.append("method=change_passwd");

		data.append("&");
		data.append("islogin=false");

		data.append("&");

		data.append("username").append("=").append(
				mobile);

		data.append("&");

		data.append("password").append("=").append(pwd);

		data.append("&");

		data.append("validatecode").append("=").append(dynamicPwd);
		return data.toString();
	}

	/**
	 * Example: 100402 gives 1407 and any unlisted code gives 1405, while 0, 100906, 1001 and 1002
	 * come back unchanged.
	 */
	@Override
	protected final int translateErrorCode(int errorCode) {
		final int result;
		switch (errorCode) {
		case 100303:
			result = 1406;
			break;
		case 100402:
			result = 1407;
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
			result = 1405;
			break;
		}
		return result;
	}
}
