/*
 * Handles a logout result for UserCenterPage by logging the status. Only on status 0 does it exit
 * the navigator and then forward the same event to the session's logout notification; other
 * statuses change nothing.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnLogoutListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

final class LogoutListener implements OnLogoutListener {
    private UserCenterPage wallet;

    LogoutListener(UserCenterPage wallet) {
        this.wallet = wallet;
    }

    public final void finish(NoxEvent<KSUserEntity> event) {
        LogUtils.debug(UserCenterPage.TAG, "logout status:" + event.getStatus());
        //退出

        if(event.getStatus() == 0){
            this.wallet.navigator.exit();
            ContextHolder.getInstance().getSession().notifyLogout(event);
        }

    }
}
