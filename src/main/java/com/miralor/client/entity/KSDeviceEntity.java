/*
 * Collects details of the device sending a request, all as nullable strings: MAC address, model,
 * device version, app version code and name, IMEI, IMSI, screen density and IP. Every field has a
 * getter and a setter. An instance travels in the device field of KSBodyEntity.
 */
package com.miralor.client.entity;

import java.io.Serializable;

/**
 * Device info sent with each request.
 */
public class KSDeviceEntity extends KSBaseEntity implements Serializable {

	private static final long serialVersionUID = -2969474999421240126L;

	private String mac;

	private String model;

	private String deviceVersion;

	/**
	 * The version code is a string, so it must be parsed before numeric comparison; as text, "10"
	 * sorts before "9".
	 */
	private String versionCode;

	private String versionName;

	private String imei;

	private String dpi;

	private String imsi;

	private String ip;

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public String getDpi() {
		return dpi;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getIp() {
		return ip;
	}

	public String getMac() {
		return mac;
	}

	public String getModel() {
		return model;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public void setDpi(String dpi) {
		this.dpi = dpi;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public String toString() {
		// Prints every field, IMEI and IMSI included, and KSBodyEntity.toString calls this, so a
		// logged request envelope carries these identifiers.
		return "KSDeviceEntity [mac=" + mac + ", model=" + model + ", deviceVersion=" + deviceVersion
				+ ", versionCode=" + versionCode + ", versionName=" + versionName + ", imei=" + imei + ", dpi=" + dpi
				+ ", imsi=" + imsi + ", ip=" + ip + "]";
	}

}
