package com.telvovex.sdk.ui.login;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

/**
 * Same split as the manual login listener, but it routes to the fast-play (guest) handlers, so
 * guest login failures are handled apart.
 */
final class AutoLoginListener2 implements OnLoginListener {
    private LoginPage controller;

    AutoLoginListener2(LoginPage controller) {
        this.controller = controller;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        LogUtils.debug(LoginPage.TAG, "login status:" + event.getStatus());
        if (event.getStatus() == 0) {
            LoginPage.handleFastPlaySuccess(this.controller, event);
        } else {
            LoginPage.handleFastPlayFailure(this.controller, event);
        }
    }
}
