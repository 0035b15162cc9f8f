/*
 * Receives the logout result for the menu. Status 0 stops the ball service using the menu's
 * context; any other status is only logged.
 */
package com.telvovex.sdk.ui.ball.view;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnLogoutListener;
import com.telvovex.sdk.ui.ball.service.FloatWindowService;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

final class LogoutCallback implements OnLogoutListener {
    private FloatMenuView menu;

    LogoutCallback(FloatMenuView menu) {
        this.menu = menu;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        LogUtils.debug(FloatMenuView.logTag, "logout status:" + event.getStatus());
        if (event.getStatus() == 0) {
            FloatWindowService.stopBallService(this.menu.context);
        }
    }
}
