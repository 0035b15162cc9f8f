/*
 * Base request for login-side calls and factory for three concrete requests. Each factory hands
 * UserTask a URL prefixed with its HTTP method, such as GET: or POST:.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.async.UserTask;

public class LoginRequest extends UserTask {
    public LoginRequest(SdkContext client, String url) {
        super(client, url);
    }

    public static LoginRequest createAccessToken(SdkContext client) {
        String url = "GET:https://passport.gamesdk.example:443/sso/o2/accesstoken";
        return new AccessTokenRequest(client, url);
    }

    public static LoginRequest createUserInfo(SdkContext client) {
        String url = "GET:https://pay.gamesdk.example/ws/account/userInfo";
        return new UserInfoRequest(client, url);
    }

    /**
     * This is the only factory that turns encryption off before returning, so the init body is
     * sent as built.
     */
    public static LoginRequest createLoginInit(SdkContext client) {
        String url = "POST:https://pay.gamesdk.example/ws/account/login/init";
        LoginRequest request = new LoginInitRequest(client, url);
        request.disableEncryption();
        return request;
    }
}
