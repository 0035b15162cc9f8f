package com.miralor.client.entity;

import java.io.Serializable;

/**
 * Custom recharge activity of the app; rule is the expression that gives the bonus for an amount.
 */
public class KSAppActiveEntity extends KSBaseEntity implements Serializable {

	/**
	 * Changing this makes instances serialized before the change unreadable.
	 */
	private static final long serialVersionUID = -745253520237486138L;

	private String rule;

	public String getRule() {
		return rule;
	}

	@Override
	public String toString() {
		return "KSAppActiveEntity [rule=" + rule + "]";
	}

}
