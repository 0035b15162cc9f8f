package com.telvovex.sdk.common.result;

import com.telvovex.sdk.common.crypto.Md5Util;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.miralor.client.entity.KSBaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口请求结果：状态码（0为成功）、消息及返回的实体列表。
 */
public class ListResponse<T extends KSBaseEntity> {

	private String tag;
	private int status;
	private String data;
	private String body;
	/**
	 * Starts empty, so getItems gives null only after setItems(null).
	 */
	private List<T> items = new ArrayList<T>();

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setData(String data) {
		this.data = data;
	}

	/**
	 * The message is the data field; setData sets it.
	 */
	public final String getMessage() {
		return data;
	}

	public final List<T> getItems() {
		return items;
	}

	public final void setItems(List<T> items) {
		this.items = items;
	}

	/**
	 * The decoded body is a JSON array of entities or a single entity; a body that does not
	 * parse leaves the list empty.
	 */
	@SuppressWarnings("unchecked")
	public final void parseBody(String body, Class<T> clazz) {
		// The body is kept before the null check, so a null body reaches checkSign as null.
		this.body = body;
		if (body == null) {
			return;
		}
		try {
			Object value = ViewUtils.deserialize(body, clazz);
			if (value instanceof List) {
				items = (List<T>) value;
			} else {
				items = new ArrayList<T>();
				// A single entity is wrapped in a one-element list.
				items.add((T) value);
			}
		} catch (Exception e) {
			// the list stays empty
		}
	}

	/**
	 * The server signs the decoded body with the middle 16 characters of its MD5. A sign without
	 * a body (one that did not decode), a body without a sign, or a mismatch sets status 1 and
	 * drops the items; a reply with neither passes.
	 */
	public final void checkSign(String sign) {
		// Call after parseBody, since it compares against the stored body. Example: MD5 is 32 hex
		// characters; characters 8 to 23 give the 16 compared to sign.
		if ((body != null || sign != null)
				&& (body == null || sign == null || !Md5Util.md5(body).substring(8, 24).equals(sign))) {
			status = 1;
			items = new ArrayList<T>();
		}
	}
}
