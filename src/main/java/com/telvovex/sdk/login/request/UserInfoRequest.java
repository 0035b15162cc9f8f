/*
 * Builds the user-info query from the holder entity's access token and uid, and maps server error
 * codes.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.task.EntityHolder;
import com.miralor.client.entity.KSUserEntity;

final class UserInfoRequest extends LoginRequest {

    UserInfoRequest(SdkContext client, String url) {
        super(client, url);
    }

    /**
     * 100401 maps to 1114, and 0, 1001 and 1002 come back unchanged. Any other code becomes 1112,
     * the same fallback AccessTokenRequest uses.
     */
    @Override
    protected final int translateErrorCode(int errorCode) {
        final int result;
        switch (errorCode) {
            case 0:
                result = 0;
                break;
            case 100401:
                result = 1114;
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

    /**
     * Any exception, such as a missing entity, is caught, and whatever was appended so far is
     * returned, possibly an empty string.
     */
    @Override
    protected final String toRequestString(EntityHolder holder) {
        final StringBuffer data = new StringBuffer();
        try {
            final KSUserEntity user = (KSUserEntity) holder.getEntity();
            data.append("access_token").append("=").append(
                    user.getAccessToken());
            data.append("&");

            data.append("uid").append("=")
                    .append(user.getUid());
        } catch (final Exception e) {
        }
        return data.toString();
    }
}
