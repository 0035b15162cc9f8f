/*
 * Base type and factory for the account requests. Each create method returns a subclass that
 * writes its own method= field. Seven of the eight factories share the register URL and differ
 * only in request class; the experience factory uses its own path.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.async.UserTask;

public class RegisterRequest extends UserTask {


    public RegisterRequest(SdkContext client, String url) {
        super(client, url);
    }


    public static RegisterRequest createRegisterUser(SdkContext client) {
        String url = "GET:https://passport.gamesdk.example:443/sso/o2/register";
        return new RegisterUserRequest(client, url);
    }

    /**
     * The only factory on the experience path; it returns the device-based GenerateUserRequest.
     */
    public static RegisterRequest createExperience(SdkContext client) {
        String url = "GET:https://passport.gamesdk.example:443/sso/o2/experience";
        return new GenerateUserRequest(client, url);
    }

    public static RegisterRequest createSendValidateCode(SdkContext client) {
        String url = "GET:https://passport.gamesdk.example:443/sso/o2/register";
        return new SendValidateCodeRequest(client, url);
    }

    /**
     * RegisterUsername and ModifyPassword take their request token from the session user. The
     * other register requests read it from the holder entity.
     */
    public static RegisterRequest createRegisterUsername(SdkContext client) {
        String url = "GET:https://passport.gamesdk.example:443/sso/o2/register";
        return new RegisterUsernameRequest(client, url);
    }

    public static RegisterRequest createModifyPassword(SdkContext client) {
        String url = "GET:https://passport.gamesdk.example:443/sso/o2/register";
        return new ModifyPasswordRequest(client, url);
    }

    public static RegisterRequest createBindMobile(SdkContext client) {
        String url = "GET:https://passport.gamesdk.example:443/sso/o2/register";
        return new BindMobileRequest(client, url);
    }

    public static RegisterRequest createValidateId(SdkContext client) {
        String url = "GET:https://passport.gamesdk.example:443/sso/o2/register";
        return new ValidateIdRequest(client, url);
    }

    public static RegisterRequest createChangePassword(SdkContext client) {
        String url = "GET:https://passport.gamesdk.example:443/sso/o2/register";
        return new ChangePasswordRequest(client, url);
    }

}
