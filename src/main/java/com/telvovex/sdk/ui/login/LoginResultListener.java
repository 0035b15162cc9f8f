/*
 * Logs a login result's status and routes it to LoginPage: status 0 goes to handleLoginSuccess,
 * any other value goes to handleLoginFailure.
 */
package com.telvovex.sdk.ui.login;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

final class LoginResultListener implements OnLoginListener {
    private LoginPage controller;

    LoginResultListener(LoginPage controller) {
        this.controller = controller;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        LogUtils.debug(LoginPage.TAG, "login status:" + event.getStatus());
        // Only exactly 0 counts as success; a negative or other nonzero code takes the failure
        // path.
        if (event.getStatus() == 0) {
            LoginPage.handleLoginSuccess(this.controller, event);
        } else {
            LoginPage.handleLoginFailure(this.controller, event);
        }
    }
}
