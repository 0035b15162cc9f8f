/*
 * Wraps one request: the app, device and user entities, a sign method code, a version string and
 * the content as a string. Only contentBody, user and version can be read back through getters.
 * The other fields are set here and leave the object through toString or serialization.
 */
package com.miralor.client.entity;

import java.io.Serializable;

/**
 * Envelope of every request: app, device and user info, with the encoded content.
 */
public class KSBodyEntity extends KSBaseEntity implements Serializable {

	private static final long serialVersionUID = -434181569358652306L;

	private KSAppEntity app;

	/**
	 * Holds the payload as a string; the envelope does no encoding itself, so callers set the
	 * value already encoded.
	 */
	private String contentBody;

	private KSDeviceEntity device;

	private Integer signMethod;

	private KSUserEntity user;

	private String version;

	public String getContentBody() {
		return contentBody;
	}

	public KSUserEntity getUser() {
		return user;
	}

	public String getVersion() {
		return version;
	}

	public void setApp(KSAppEntity app) {
		this.app = app;
	}

	public void setContentBody(String contentBody) {
		this.contentBody = contentBody;
	}

	public void setDevice(KSDeviceEntity device) {
		this.device = device;
	}

	public void setSignMethod(Integer signMethod) {
		this.signMethod = signMethod;
	}

	public void setUser(KSUserEntity user) {
		this.user = user;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		// The device and user fields print through their own toString, so a log of this envelope
		// shows all of their fields.
		return "KSBodyEntity [app=" + app + ", contentBody=" + contentBody + ", device=" + device
				+ ", signMethod=" + signMethod + ", user=" + user + ", version=" + version + "]";
	}

}
