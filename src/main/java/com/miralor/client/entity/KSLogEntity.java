/*
 * Carries one log report: action, module, status and message text, plus user id, version, MAC
 * address and LAN IP, and fields named bcode and tfile. All values are strings. bcode, lanip,
 * module and tfile can be set but have no getter here.
 */
package com.miralor.client.entity;

import java.io.Serializable;

/**
 * Log record reported to the server.
 */
public class KSLogEntity extends KSBaseEntity implements Serializable {

	private static final long serialVersionUID = 8642884142261518341L;

	/**
	 * None of these strings is checked for format here, so the receiver of a report must accept
	 * any text, or null.
	 */
	private String action;

	private String bcode;

	private String lanip;

	private String mac;

	private String message;

	private String module;

	private String status;

	private String tfile;

	private String uid;

	private String version;

	public String getAction() {
		return action;
	}

	public String getMac() {
		return mac;
	}

	public String getMessage() {
		return message;
	}

	public String getStatus() {
		return status;
	}

	public String getUid() {
		return uid;
	}

	public String getVersion() {
		return version;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setBcode(String bcode) {
		this.bcode = bcode;
	}

	public void setLanip(String lanip) {
		this.lanip = lanip;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTfile(String tfile) {
		this.tfile = tfile;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		// Prints all ten of its own fields but not the inherited channel number and sign.
		return "KSLogEntity [action=" + action + ", bcode=" + bcode + ", lanip=" + lanip + ", mac=" + mac
				+ ", message=" + message + ", module=" + module + ", status=" + status + ", tfile=" + tfile
				+ ", uid=" + uid + ", version=" + version + "]";
	}

}
