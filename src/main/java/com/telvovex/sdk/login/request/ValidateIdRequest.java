/*
 * Builds the validate_id query for the entity's telephone number, sent as username.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.task.EntityHolder;
import com.miralor.client.entity.KSUserEntity;

final class ValidateIdRequest extends RegisterRequest {
    ValidateIdRequest(SdkContext client, String url) {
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
        data.append("method=validate_id");

        data.append("&");

        data.append("username").append("=").append(
                username);
        return data.toString();
    }

    /**
     * Returns every code unchanged, so callers receive the server's own code for each outcome
     * instead of an SDK code as with the other requests.
     */
    @Override
    protected final int translateErrorCode(int errorCode) {
        return errorCode;
    }

}
