/*
 * Builds the send_validatecode query for the entity's telephone number, sent as username, and maps
 * error codes.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.task.EntityHolder;
import com.miralor.client.entity.KSUserEntity;

final class SendValidateCodeRequest extends RegisterRequest {
    SendValidateCodeRequest(SdkContext client, String url) {
        super(client, url);
    }

    @Override
    protected final String toRequestString(EntityHolder holder) {
        final KSUserEntity user = (KSUserEntity) holder.getEntity();
        final String username = user.getTelephone();
        final StringBuffer data = new StringBuffer();
        data.append("request_token").append("=").append(
                user.getRequestToken());
        data.append("&");
        data.append("method=send_validatecode");

        data.append("&");

        data.append("username").append("=").append(
                username);
        return data.toString();
    }

    /**
     * Only two codes are recognised: 0 stays 0 and 100904 becomes 1452. Every other code becomes
     * 1451, including 1001 and 1002, which other requests return unchanged.
     */
    @Override
    protected final int translateErrorCode(int errorCode) {
        final int result;
        switch (errorCode) {
            case 100904:
                result = 1452;
                break;
            case 0:
                result = 0;
                break;
            default:
                result = 1451;
                break;
        }
        return result;
    }

}
