/*
 * Builds the modify_passwd query for a signed-in user. request_token, access_token and uid come
 * from the session user, while the old and new passwords come from the holder entity.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.task.EntityHolder;
import com.miralor.client.entity.KSUserEntity;

import java.net.URLEncoder;

final class ModifyPasswordRequest extends RegisterRequest {

    ModifyPasswordRequest(SdkContext client, String url) {
        super(client, url);
    }

    /**
     * Each password is URL-encoded only when non-null, so a null is appended as the text null.
     * Both encodings share one try, so if the first throws, the second is skipped and that
     * password goes out raw.
     */
    @Override
    protected final String toRequestString(EntityHolder holder) {

        KSUserEntity kuser = this.session.getUser();
        KSUserEntity user = (KSUserEntity) holder.getEntity();
        String oldPasswd = user.getPassword();
        String newPasswd = user.getNewPassword();
        try {
            if (null != oldPasswd) {
                oldPasswd = URLEncoder.encode(oldPasswd, "UTF-8");
            }

            if (null != newPasswd) {
                newPasswd = URLEncoder.encode(newPasswd, "UTF-8");
            }
        } catch (Exception e) {
        }
        final StringBuffer data = new StringBuffer();
        data.append("request_token").append("=")
                .append(kuser.getRequestToken());
        data.append("&");
        data.append("method=modify_passwd");
        data.append("&");
        data.append("access_token").append("=")
                .append(kuser.getAccessToken());
        data.append("&");
        data.append("uid").append("=")
                .append(kuser.getUid());
        data.append("&");
        data.append("oldPasswd").append("=")
                .append(oldPasswd);
        data.append("&");
        data.append("newPasswd").append("=")
                .append(newPasswd);
        return data.toString();
    }

}
