/*
 * Wraps a per-instance HashMap keyed by string, so any named value can be stored and read back
 * without declared fields.
 */
package com.miralor.client.entity;

import java.io.Serializable;
import java.util.HashMap;

public class KSCommonEntity extends KSBaseEntity implements Serializable {

	private static final long serialVersionUID = -2426300296436208647L;

	
	private HashMap<String, Object> hashMap = new HashMap<>();

	/**
	 * Returns null both for an absent key and for a key stored with a null value.
	 */
	public Object getParams(String params) {
		return hashMap.get(params);
	}

	/**
	 * A duplicate key replaces the earlier value.
	 */
	public void setParams(String key, Object params) {
		hashMap.put(key, params);
	}

	@Override
	public String toString() {
		return hashMap.toString();
	}

}
