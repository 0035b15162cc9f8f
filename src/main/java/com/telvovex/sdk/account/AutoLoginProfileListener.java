/*
 * Bridges an automatic login to a user-profile request. When login finishes with status 0, it asks
 * the account controller to load the profile for the wrapped listener. Any other status records a
 * tracking event and reports a fixed status 1131 to that listener, so the login's own failure
 * status is not passed on.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.miralor.client.entity.KSUserEntity;

/**
 * 自动登录并获取用户信息监听
 */
final class AutoLoginProfileListener implements OnLoginListener {

    /**
     * business logic
     */
    private SdkContext controller;
    /**
     * 用户信息监听
     */
    private OnUserProfileListener listener;

    /**
     * 初始化自动登录并获取用户信息监听
     * 
     * @param controller 服务类
     * @param listener 用户信息监听
     */
    AutoLoginProfileListener(final SdkContext controller, final OnUserProfileListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    /**
     * @see com.telvovex.sdk.login.listener.OnLoginListener
     *      #finish(com.telvovex.sdk.common.listener.NoxEvent)
     */
    @Override
    public final void finish(final NoxEvent<KSUserEntity> event) {
        // Only status 0 continues the chain; every other status, whatever its value, takes the
        // failure branch.
        if (event.getStatus() == 0) {
            controller.accountController.loadUserProfile(listener);
        } else {
            SessionTracker.getInstance().recordEvent("ctx_fail_auto_login");
            NoxEvent evt = new NoxEvent(1131);
            controller.dispatchEvent(listener, evt);
        }
    }

}
