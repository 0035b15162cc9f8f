/*
 * Builds launch-related POST requests to the payment service through three factory methods, and
 * only the discount-enable request keeps encryption on. With encryption on, parsing goes to
 * ApiTask. With it off, this class reads the plain KSResponseResult envelope itself: a null
 * wrapper gives status 1, a nonzero transport code is passed through, an unparseable envelope
 * gives status 4, and otherwise the body, errNum and message are copied across.
 */
package com.telvovex.sdk.common.async;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.common.task.ResponseWrapper;
import com.miralor.client.entity.KSAppActiveLaunchEntity;
import com.miralor.client.entity.KSResponseResult;

/**
 * 激活启动请求
 */
public final class ActiveLaunchTask extends ApiTask<KSAppActiveLaunchEntity, KSAppActiveLaunchEntity> {

	private ActiveLaunchTask(SdkContext context, String url,boolean encrypt) {
		super(context, url);
		// Encryption is switched off here in the constructor because toRequestString and
		// parseResponse both read encryptEnabled when the task runs.
		if( !encrypt){
			disableEncryption();
		}
	}

	public static ActiveLaunchTask enableDiscount(SdkContext context) {
		return new ActiveLaunchTask(context, "POST:https://pay.vendor.example/ws/active/discount/enable",true);
	}

	public static ActiveLaunchTask loginLaunch(SdkContext context) {
		return new ActiveLaunchTask(context, "POST:https://pay.vendor.example/ws/active/login/launch",false );
	}

	public static ActiveLaunchTask launch(SdkContext context) {
		return new ActiveLaunchTask(context, "POST:https://pay.vendor.example/ws/active/launch",false );
	}

	@Override
	protected final ListResponse<KSAppActiveLaunchEntity> parseResponse(ResponseWrapper responseTask) {
		if (encryptEnabled) {
			return super.parseResponse(responseTask);
		} else {
			ListResponse<KSAppActiveLaunchEntity> response = new ListResponse<KSAppActiveLaunchEntity>();
			// The null wrapper is handled here because the base parser reads the wrapper without
			// this check.
			if (responseTask == null) {
				response.setStatus(1);
			} else {
				if (responseTask.getCode() != 0) {
					response.setStatus(responseTask.getCode());
				} else {
					KSResponseResult result = responseTask.parse(KSResponseResult.class);
					if (result == null) {
						response.setStatus(4);
						response.setData("服务器繁忙，请稍后再试！");
					} else {
						String contentBody = result.getContentBody();
						// The body is parsed as sent, with no cipher verify step and no checkSign
						// call.
						response.parseBody(contentBody, getResponseClass());
						response.setStatus(result.getErrNum());
						response.setData(result.getMessage());
					}
				}
			}
			return response;
		}
	}
}
