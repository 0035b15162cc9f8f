/*
 * Builds the JSON body for the login-init call from session state rather than from the holder. The
 * body carries a copy of the app info, the device info, a fixed protocol version and the app's
 * channel number, plus a user with only uid and access token.
 */
package com.telvovex.sdk.login.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.task.EntityHolder;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.utils.DeviceUtils;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSBodyEntity;
import com.miralor.client.entity.KSDeviceEntity;
import com.miralor.client.entity.KSUserEntity;

final class LoginInitRequest extends LoginRequest {

    LoginInitRequest(SdkContext client, String url) {
        super(client, url);
    }

    @Override
    protected final String toRequestString(EntityHolder holder) {
        final KSDeviceEntity di = DeviceUtils.getDeviceInfo(session
                .getContext());
        KSBodyEntity body;
        KSUserEntity user;

        body = new KSBodyEntity();

        KSAppEntity app = this.session.copyAppInfo();
        body.setApp(app);
        body.setDevice(di);
        body.setVersion("1.9");
        // The channel number comes from the same copied app placed in the body, so the two always
        // agree.
        body.setChannelNum(app.getChannelNum());

        user = new KSUserEntity();
        // The session user must be non-null here, or reading its uid throws.
        final KSUserEntity kuser = this.session.getUser();
        user.setUid(kuser.getUid());
        user.setAccessToken(kuser.getAccessToken());
        // The body carries the trimmed copy built just above, not the session user kuser itself.
        body.setUser(user);

        return ViewUtils.toJson(body);
    }
}
