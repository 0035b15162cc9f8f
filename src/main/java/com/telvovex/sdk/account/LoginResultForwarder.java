/*
 * Reduces a login result to a flag for a waiting token retry thread: event status 0 is passed to
 * notifyPending as 0, and any other status, e.g. 5, as 1.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.miralor.client.entity.KSUserEntity;

final class LoginResultForwarder implements OnLoginListener {
    private PaymentAgent.TokenRetryThread updater;

    LoginResultForwarder(PaymentAgent.TokenRetryThread updater) {
        this.updater = updater;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        int userLoginStatus = event.getStatus() == 0 ? 0
                : 1;
        this.updater.notifyPending(userLoginStatus);
    }
}
