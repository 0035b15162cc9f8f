/*
 * Builds the register_user query, which sends the entity's telephone number as username together
 * with a password, a validation code and islogin=true, and maps error codes.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.task.EntityHolder;
import com.miralor.client.entity.KSUserEntity;

import java.net.URLEncoder;

final class RegisterUserRequest extends RegisterRequest {
	RegisterUserRequest(SdkContext client, String url) {
		super(client, url);
	}

	/**
	 * Only the password is URL-encoded; if encoding throws, it goes out as read. Telephone and
	 * dynamic code are appended as stored.
	 */
	@Override
	protected final String toRequestString(EntityHolder holder) {
		final KSUserEntity user = (KSUserEntity) holder.getEntity();
		final String mobile = user.getTelephone();
		final String dynamicPwd = user.getDynamicCode();
		String pwd = user.getPassword();
		try {
			pwd = URLEncoder.encode(pwd, "UTF-8");
		} catch (Exception e) {
		}

		final StringBuffer data = new StringBuffer();
		data.append("request_token").append("=").append(
				user.getRequestToken());
		data.append("&");
		data.append("method=register_user");

		data.append("&");
		data.append("islogin=true");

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
	 * Unlike the other register requests, 100907 also comes back unchanged. 100303 and 100402
	 * become 1304 and 1305, and any unlisted code becomes 1303.
	 */
	@Override
	protected final int translateErrorCode(int errorCode) {
		final int result;
		switch (errorCode) {
		case 100303:
			result = 1304;
			break;
		case 100402:
			result = 1305;
			break;
		case 100906:
			result = errorCode;
			break;
        case 100907:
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
			result = 1303;
			break;
		}
		return result;
	}
}
