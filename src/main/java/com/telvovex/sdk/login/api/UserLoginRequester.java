/*
 * Gives each account operation a method that pairs a task from the RegisterRequest or LoginRequest
 * factories with the caller's KSUserEntity and passes both to the inherited execute. Results come
 * back only through the ResponseCallback. The class keeps no state of its own beyond the
 * SdkContext handed to the base class, so calls do not depend on each other's order.
 */
package com.telvovex.sdk.login.api;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.request.BaseRequest;
import com.telvovex.sdk.login.request.LoginRequest;
import com.telvovex.sdk.login.request.RegisterRequest;
import com.miralor.client.entity.KSUserEntity;

/**
 * 用户登录管理通讯类
 */
public final class UserLoginRequester extends BaseRequest {

	/**
	 * The context is stored by BaseRequest as client, which every factory call below reads.
	 */
	public UserLoginRequester(SdkContext client) {
		super(client);
	}

	/**
	 * 登录
	 */
	public final void login(KSUserEntity entity, ResponseCallback<KSUserEntity> callback) {
		// The server operation that runs is set by the factory method called, not by this method's
		// name, so changing a method's behavior means changing its factory call.
		this.execute(RegisterRequest.createValidateId(client), entity, callback);
	}

	/**
	 * 注册用户
	 */
	public final void register(KSUserEntity entity, ResponseCallback<KSUserEntity> callback) {
		this.execute(RegisterRequest.createSendValidateCode(client), entity, callback);
	}

	/**
	 * 绑定或修改手机
	 */
	public final void bindPhone(KSUserEntity user, ResponseCallback<KSUserEntity> callback) {
		this.execute(RegisterRequest.createRegisterUser(client), user, callback);
	}

	/**
	 * 解绑手机
	 */
	public final void unbindPhone(KSUserEntity user, ResponseCallback<KSUserEntity> callback) {
		this.execute(RegisterRequest.createChangePassword(client), user, callback);
	}

	/**
	 * 重置密码
	 */
	public final void resetPassword(KSUserEntity user, ResponseCallback<KSUserEntity> callback) {
		this.execute(RegisterRequest.createModifyPassword(client), user, callback);
	}

	/**
	 * 修改密码
	 */
	public final void changePassword(KSUserEntity user, ResponseCallback<KSUserEntity> callback) {
		this.execute(RegisterRequest.createRegisterUsername(client), user, callback);
	}

	/**
	 * 效验验证码
	 */
	public final void verifyCode(KSUserEntity entity, ResponseCallback<KSUserEntity> callback) {
		this.execute(RegisterRequest.createExperience(client), entity, callback);
	}

	/**
	 * 第三方内部登录
	 */
	public final void loginByThird(KSUserEntity user, ResponseCallback<KSUserEntity> callback) {
		// The LoginRequest factories are used only by this method and the two below; every other
		// method uses RegisterRequest.
		this.execute(LoginRequest.createAccessToken(client), user, callback);
	}

	/**
	 * 快速登录
	 */
	public final void loginQuick(KSUserEntity user, ResponseCallback<KSUserEntity> callback) {
		this.execute(LoginRequest.createLoginInit(client), user, callback);
	}
	
	/**
	 * 记住登录
	 */
	public final void loginByWeixin(KSUserEntity user, ResponseCallback<KSUserEntity> callback) {
		this.execute(LoginRequest.createUserInfo(client), user, callback);
	}
	
	/**
	 * 绑定账号
	 */
	public final void updateUserInfo(KSUserEntity user, ResponseCallback<KSUserEntity> callback){
		this.execute(RegisterRequest.createBindMobile(client), user, callback);
	}
}
