package com.telvovex.sdk.common.task;

import com.telvovex.sdk.ui.display.ViewUtils;

import org.json.JSONObject;

/**
 * 网络请求的原始结果：传输状态码（0为成功）和响应文本。
 */
public final class ResponseWrapper {

	private final int code;
	private final String content;

	public ResponseWrapper(int code, String content) {
		this.code = code;
		this.content = content;
	}

	public final int getCode() {
		return code;
	}

	/**
	 * Parses the content as JSON into the given class; null when it cannot be parsed.
	 */
	@SuppressWarnings("unchecked")
	public final <T> T parse(Class<T> clazz) {
		try {
			// JSONObject is built directly, not through fromJson.
			if (clazz == JSONObject.class) {
				return (T) new JSONObject(content);
			}
			return ViewUtils.fromJson(content, clazz);
		} catch (Exception e) {
			// Any exception gives null, like content that parses to nothing.
			return null;
		}
	}
}
