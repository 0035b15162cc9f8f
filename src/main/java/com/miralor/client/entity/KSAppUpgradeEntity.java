/*
 * Serializable holder of an upgrade answer: the version code and name, notice text, download URL,
 * package checksum and an upgrade type held in forceUpgrade.
 */
package com.miralor.client.entity;

import java.io.Serializable;

/**
 * Upgrade info of the app: the newest version and where to download it.
 */
public class KSAppUpgradeEntity extends KSBaseEntity implements Serializable {

	private static final long serialVersionUID = -5389992182007118206L;
	// 升级类型 0:不升级；1:可选升级；2:强制升级
	public static final Integer TYPE_NO_UPGRADE = 0;
	/**
	 * These constants are Integer objects and getForceUpgrade may return null, so a comparison
	 * such as TYPE_FORCE_UPGRADE.equals(entity.getForceUpgrade()) handles null and does not depend
	 * on Integer identity.
	 */
	public static final Integer TYPE_FORCE_UPGRADE = 2;

	private String appId;

	/**
	 * Holds one of the type values listed above; it has no setter here, so it is filled only by
	 * what creates the entity.
	 */
	private Integer forceUpgrade;

	private String packageMD5;

	private String upgradeNotice;

	private String upgradeUrl;

	/**
	 * Boxed so "absent" stays distinct from 0; unboxing it while null throws NullPointerException.
	 */
	private Integer versionCode;

	private String versionName;

	public String getAppId() {
		return appId;
	}

	public Integer getForceUpgrade() {
		return forceUpgrade;
	}

	public String getPackageMD5() {
		return packageMD5;
	}

	public String getUpgradeNotice() {
		return upgradeNotice;
	}

	public String getUpgradeUrl() {
		return upgradeUrl;
	}

	public Integer getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setVersionCode(Integer versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public String toString() {
		return "KSAppUpgradeEntity [appId=" + appId + ", forceUpgrade=" + forceUpgrade
				+ ", packageMD5=" + packageMD5 + ", upgradeNotice=" + upgradeNotice + ", upgradeUrl=" + upgradeUrl
				+ ", versionCode=" + versionCode + ", versionName=" + versionName + "]";
	}

}
