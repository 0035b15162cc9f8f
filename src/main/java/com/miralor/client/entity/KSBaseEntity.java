/*
 * Gives every entity two nullable string fields, a channel number and a sign, with plain getters
 * and setters. Subclasses add their own data and declare their own serialVersionUID.
 */
package com.miralor.client.entity;

import java.io.Serializable;

/**
 * Common base of the request and response entities.
 */
public class KSBaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String channelNum;

	private String sign;

	public String getChannelNum() {
		return channelNum;
	}

	public String getSign() {
		return sign;
	}

	public void setChannelNum(String channelNum) {
		this.channelNum = channelNum;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
