/*
 * Holds a user account: ids and names, the current and a new password, phone and email, gender and
 * birthday, and a user type. It also holds a dynamic code, a status and two tokens, each with an
 * expiry value. Every field may be null and has both a getter and a setter. Gender and birthday
 * are plain strings, so no format is checked here.
 */
package com.miralor.client.entity;

import java.io.Serializable;

/**
 * User account and its session tokens.
 */
public class KSUserEntity extends KSBaseEntity implements Serializable {

	private static final long serialVersionUID = 3908546027141443495L;

	private String uid;

	private String userName;

	private String loginName;

	private String name;

	private String nickName;

	/**
	 * password and newPassword are held as plain strings, so any copy or serialized form of this
	 * object contains them.
	 */
	private String password;

	private String newPassword;

	private String telephone;

	private String email;

	private String gender;

	private String birthday;

	/**
	 * Integer code whose values this class does not define; null until set.
	 */
	private Integer userType;

	private String dynamicCode;

	/**
	 * accessToken and requestToken each pair with an Integer expiry field; this class sets no unit
	 * for the expiry, and null means none was given.
	 */
	private String accessToken;

	private Integer accessTokenExpires;

	private String requestToken;

	private Integer requestTokenExpires;

	/**
	 * A String, unlike the int codes that NoxStatusMsg.getMsg takes, so it needs parsing before
	 * such a lookup.
	 */
	private String status;

	public String getAccessToken() {
		return accessToken;
	}

	public Integer getAccessTokenExpires() {
		return accessTokenExpires;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getDynamicCode() {
		return dynamicCode;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getName() {
		return name;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPassword() {
		return password;
	}

	public String getRequestToken() {
		return requestToken;
	}

	public Integer getRequestTokenExpires() {
		return requestTokenExpires;
	}

	public String getStatus() {
		return status;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAccessTokenExpires(Integer accessTokenExpires) {
		this.accessTokenExpires = accessTokenExpires;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setDynamicCode(String dynamicCode) {
		this.dynamicCode = dynamicCode;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRequestToken(String requestToken) {
		this.requestToken = requestToken;
	}

	public void setRequestTokenExpires(Integer requestTokenExpires) {
		this.requestTokenExpires = requestTokenExpires;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	@Override
	public String toString() {
		// Prints all eighteen of its own fields, password, newPassword and both tokens among them.
		return "KSUserEntity [uid=" + uid + ", userName=" + userName + ", loginName=" + loginName + ", name=" + name
				+ ", nickName=" + nickName + ", password=" + password + ", newPassword=" + newPassword
				+ ", telephone=" + telephone + ", email=" + email + ", gender=" + gender + ", birthday=" + birthday
				+ ", userType=" + userType + ", dynamicCode=" + dynamicCode + ", accessToken=" + accessToken
				+ ", accessTokenExpires=" + accessTokenExpires + ", requestToken=" + requestToken
				+ ", requestTokenExpires=" + requestTokenExpires + ", status=" + status + "]";
	}

}
