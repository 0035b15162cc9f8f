/*
 * Serializable holder of the app's identity; ExampleGameActivity fills only appId and appKey
 * before NoxSDKPlatform.init, so the name, package and signature stay null unless set.
 */
package com.miralor.client.entity;

import java.io.Serializable;

/**
 * Game (app) identity the SDK is initialised with and sends with each request.
 */
public class KSAppEntity extends KSBaseEntity implements Serializable {

	/**
	 * Fixed so that serialized copies keep deserializing across builds.
	 */
	private static final long serialVersionUID = -8571207232193753603L;

	private String appId;

	private String appKey;

	private String appName;

	private String packageName;

	private String packageSign;

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPackageSign() {
		return packageSign;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPackageSign(String packageSign) {
		this.packageSign = packageSign;
	}

	@Override
	public String toString() {
		// Prints every field, appKey included, so any log of this object carries the key.
		return "KSAppEntity [appId=" + appId + ", appKey=" + appKey + ", appName=" + appName
				+ ", packageName=" + packageName + ", packageSign=" + packageSign + "]";
	}

}
