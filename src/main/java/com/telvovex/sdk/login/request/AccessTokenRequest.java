/*
 * Builds the query string for the access-token call from the KSUserEntity in the holder, and maps
 * server error codes to SDK codes.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.task.EntityHolder;
import com.miralor.client.entity.KSUserEntity;

import java.net.URLEncoder;

final class AccessTokenRequest extends LoginRequest {
    AccessTokenRequest(SdkContext client, String url) {

        super(client, url);

    }

    /**
     * Fields go out as request_token, username and password, and only the password is URL-encoded.
     * If encoding throws, for example on a null password, the raw value is appended. Any other
     * exception returns whatever was appended so far, possibly an empty string.
     */
    @Override
    protected final String toRequestString(EntityHolder holder) {
        StringBuffer data = new StringBuffer();
        try {
            final KSUserEntity user = (KSUserEntity) holder.getEntity();
            String pwd = user.getPassword();
            try {
                pwd = URLEncoder.encode(pwd, "UTF-8");
            } catch (Exception e) {
            }

            data.append("request_token").append("=").append(
                    user.getRequestToken());

            if (user != null) {
                data.append("&");
                data.append("username").append("=").append(
                        user.getUserName());

                data.append("&");

                data.append("password").append("=")
                        .append(pwd);
            }
        } catch (Exception e) {
        }
        return data.toString();
    }

    /**
     * Example: 100301 becomes 1115, 1001 and 1002 come back unchanged, and any unlisted code, such
     * as 100302, becomes 1112.
     */
    @Override
    protected final int translateErrorCode(int errorCode) {
        final int result;
        switch (errorCode) {
            case 0:
                result = 0;
                break;
            case 100203:
                result = 1113;
                break;
            case 100301:
                result = 1115;
                break;
            case 100906:
                result = 1117;
                break;
            case 1001:
            case 1002:
                // 原样返回
                result = errorCode;
                break;
            default:
                result = 1112;
                break;
        }
        return result;
    }
}
