/*
 * Authorization request that uses UserTask's reply parser. create returns an XAuthTask bound to
 * the SSO authorize endpoint, and every nonzero message_id is reported as 1103.
 */
package com.telvovex.sdk.common.async;

import com.telvovex.sdk.account.SdkContext;

/**
 * 授权请求
 */
public class AuthorizeTask extends UserTask {

	public AuthorizeTask(SdkContext ltu, String url) {
		super(ltu, url);
	}

	public static AuthorizeTask create(SdkContext ltu) {
		return new XAuthTask(ltu, "GET:https://passport.vendor.example:443/sso/o2/authorize");
	}

	@Override
	protected final int translateErrorCode(int errorCode) {
		// 0 视为成功，其余均映射为 1103
		switch (errorCode) {
		case 0:
			return 0;
		default:
			return 1103;
		}
	}

}
