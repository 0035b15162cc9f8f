/*
 * Builds the register_username query with islogin=true and the device MAC. The request token comes
 * from the session user, while username and password come from the holder entity.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.task.EntityHolder;
import com.telvovex.sdk.utils.DeviceUtils;
import com.miralor.client.entity.KSDeviceEntity;
import com.miralor.client.entity.KSUserEntity;

import java.net.URLEncoder;

final class RegisterUsernameRequest extends RegisterRequest {

    RegisterUsernameRequest(SdkContext client, String url) {
        super(client, url);
    }

    /**
     * The password is URL-encoded; if that throws, for example on a null value, the raw value is
     * sent. The username and MAC are appended without encoding.
     */
    @Override
    protected final String toRequestString(EntityHolder holder) {

        KSUserEntity kuser = this.session.getUser();
        KSUserEntity user = (KSUserEntity) holder.getEntity();
        final KSDeviceEntity di = DeviceUtils.getDeviceInfo(session
                .getContext());
        String oldPasswd = user.getPassword();
        try {
            oldPasswd = URLEncoder.encode(oldPasswd, "UTF-8");
        } catch (Exception e) {
        }
        final StringBuffer data = new StringBuffer();
        data.append("request_token").append("=")
                .append(kuser.getRequestToken());
        data.append("&");
        data.append("method=register_username");
        data.append("&");
        data.append("islogin=true");
        data.append("&");
        data.append("username").append("=")
                .append(user.getUserName());
        data.append("&");
        data.append("password").append("=")
                .append(oldPasswd);
        data.append("&");
        data.append("mac").append("=")
                .append(di.getMac());

        return data.toString();
    }

}
