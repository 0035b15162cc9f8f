/*
 * Builds the generate_user query from the device info read through the session context. It sends
 * the DeviceUtils summary string as sign, followed by mac, model, deviceVersion, versionCode,
 * versionName, imei, dpi and imsi in that order.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.task.EntityHolder;
import com.telvovex.sdk.utils.DeviceUtils;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSDeviceEntity;
import com.miralor.client.entity.KSUserEntity;

import java.net.URLEncoder;

final class GenerateUserRequest extends RegisterRequest {
	GenerateUserRequest(SdkContext client, String url) {
		super(client, url);
	}

	/**
	 * Of the holder entity, only its request token is read. The other values come from device
	 * info.
	 */
	@Override
	protected final String toRequestString(EntityHolder holder) {
		KSUserEntity user = (KSUserEntity) holder.getEntity();
		final KSDeviceEntity di = DeviceUtils.getDeviceInfo(session
				.getContext());
		String deviceInfo = DeviceUtils.getDeviceInfoString();

		final StringBuffer data = new StringBuffer();
		String model = di.getModel();
		String version = di.getDeviceVersion();
		String versionCode = di.getVersionCode();
		String versionName = di.getVersionName();
		// model, deviceVersion, versionCode and versionName are encoded only when non-null, while
		// mac, imei, dpi and imsi are appended as read. One try covers all four encodings, so a
		// failure leaves that field and the ones after it unencoded. The error is only logged, and
		// the string is still built.
		try {
			if (model != null) {
				model = URLEncoder.encode(model, "UTF-8");
			}

			if (version != null) {
				version = URLEncoder.encode(version, "UTF-8");
			}

			if (versionCode != null) {
				versionCode = URLEncoder.encode(versionCode, "UTF-8");
			}

			if (versionName != null) {
				versionName = URLEncoder.encode(versionName, "UTF-8");
			}

		} catch (Exception e) {
			/**
			 * 抛出异常则只记录日志
			 */
			LogUtils.error("create guest", e.toString());
		}
		data.append("request_token").append("=").append(
				user.getRequestToken());
		data.append("&");
		data.append("method=generate_user");

		data.append("&");
		data.append("sign=").append(deviceInfo);

		data.append("&");
		data.append("mac").append("=").append(di.getMac());

		data.append("&");
		data.append("model").append("=").append(model);

		data.append("&");
		data.append(
				"deviceVersion")
				.append("=").append(version);

		data.append("&");
		data.append(
				"versionCode").append("=").append(versionCode);

		data.append("&");
		data.append(
				"versionName").append("=").append(versionName);

		data.append("&");
		data.append("imei").append("=").append(di.getImei());

		data.append("&");
		data.append("dpi").append("=").append(
				di.getDpi());
        data.append("&");
        data.append("imsi").append("=").append(di.getImsi());
		return data.toString();
	}

}
