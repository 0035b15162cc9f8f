/*
 * Defines the task that asks the server for one app's pro entity and turns the raw reply into a
 * ListResponse. The transport result code is checked first, and the body is unwrapped only on code
 * 0. The status and message are copied from the server result, and the parsed entity becomes the
 * only item.
 */
package com.telvovex.sdk.config.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.async.ApiTask;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.common.task.ResponseWrapper;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSAppProEntity;
import com.miralor.client.entity.KSResponseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Lấy AppProEntity từ server.
 */
public final class AppProRequest extends ApiTask<KSAppEntity, KSAppProEntity> {

	private AppProRequest(SdkContext client, String appCode) {
		// The app code is appended as given as the last segment of the fixed endpoint string.
		super(client, "POST:https://pay.vendor.example/ws/app/pro/" + appCode);
	}

	public static AppProRequest create(SdkContext client, String appCode) {
		return new AppProRequest(client, appCode);
	}

	@Override
	protected final ListResponse<KSAppProEntity> parseResponse(ResponseWrapper wrapper) {
		ListResponse<KSAppProEntity> list = new ListResponse<KSAppProEntity>();

		// A non-zero transport code skips body parsing entirely; see the else branch.
		if(wrapper.getCode()==0)
		{
			KSResponseResult result = wrapper.parse(KSResponseResult.class);
			if (result == null) {
				// Status 4 with a fixed message marks a reply that could not be read as a
				// KSResponseResult.
				list.setStatus(4);
				list.setData("服务器繁忙，请稍后再试！");
			} else {
				final String contentBody = result.getContentBody();
				// If the content body fails to parse, the error is dropped and items stay unset,
				// but the status and message below are still copied.
				try {
					KSAppProEntity entity = ViewUtils.parse(contentBody, this.getResponseClass());
					List<KSAppProEntity> items = new ArrayList<KSAppProEntity>();
					items.add(entity);
					list.setItems(items);
				} catch (Exception e) {
					// Do nothing
				}
				list.setStatus(result.getErrNum());
				list.setData(result.getMessage());
			}
		}
		else
		{
			// Only the transport code is kept here; no message or items are set.
			list.setStatus(wrapper.getCode());
		}
		return list;
	}
}
