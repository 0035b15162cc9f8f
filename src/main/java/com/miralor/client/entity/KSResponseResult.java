/*
 * Holds one server reply: an error number, a message, and the content as an encoded string for the
 * caller to decode. errNum has a getter but no setter in this class.
 */
package com.miralor.client.entity;

import java.io.Serializable;

/**
 * Envelope of every server reply: status, message and the encoded content.
 */
public class KSResponseResult extends KSBaseEntity implements Serializable {

	private static final long serialVersionUID = -149754626531849156L;

	private String contentBody;

	/**
	 * Nullable, so a reply without a number reads as null, not zero.
	 */
	private Integer errNum;

	private String message;

	public String getContentBody() {
		return contentBody;
	}

	public Integer getErrNum() {
		return errNum;
	}

	public String getMessage() {
		return message;
	}

	public void setContentBody(String contentBody) {
		this.contentBody = contentBody;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "KSResponseResult [contentBody=" + contentBody + ", errNum=" + errNum + ", message=" + message + "]";
	}

}
