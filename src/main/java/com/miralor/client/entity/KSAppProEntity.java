package com.miralor.client.entity;

import java.io.Serializable;

/**
 * Pay settings of the app: service contact, pay channel order and show flags (JSON text keyed by channel id), SMS check.
 */
public class KSAppProEntity extends KSBaseEntity implements Serializable {

	/**
	 * Changing this makes instances serialized before the change unreadable.
	 */
	private static final long serialVersionUID = 4726832612758473006L;

	private String qq;

	/**
	 * The map fields hold JSON text that still has to be parsed. They are null when not given.
	 */
	private String orderMap;

	private String payMap;

	/**
	 * Boxed, so it can be null as well as true or false.
	 */
	private Boolean smsEnabled;

	public String getOrderMap() {
		return orderMap;
	}

	public String getPayMap() {
		return payMap;
	}

	public String getQq() {
		return qq;
	}

	public Boolean getSmsEnabled() {
		return smsEnabled;
	}

	@Override
	public String toString() {
		return "KSAppProEntity [qq=" + qq + ", orderMap=" + orderMap + ", payMap=" + payMap
				+ ", smsEnabled=" + smsEnabled + "]";
	}

}
