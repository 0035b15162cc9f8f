/*
 * Turns an auto-login result into either a reported success or a switch to the login entry flow.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.listener.EventHolder;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.ui.ball.service.FloatWindowService;
import com.miralor.client.entity.KSUserEntity;

final class AutoLoginCallback implements OnLoginListener {
    private SdkContext sdk;
    private OnLoginListener listener;

    AutoLoginCallback(SdkContext sdk, OnLoginListener listener) {
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        if (event.getStatus() == 0) {
            SessionTracker.getInstance().recordEvent("ctx_success_auto_login");
            event.setStatus(0);
            // On status 0 the listener gets a new entity holding only the uid of sdk.user, and the
            // float ball service starts only when the UI panel enables it.
            KSUserEntity user = new KSUserEntity();
            user.setUid(sdk.user.getUid());
            event.setObject(user);
            SdkContext.notifyListener(sdk, this.listener, event);
            if (sdk.getUiPanel().isFloatBallEnabled()) {
                FloatWindowService.startBallService(sdk.context);
            }
        } else {
            // A non-zero status is not reported to the listener here. Instead a new "entry_login"
            // session begins, and message 201 carrying the listener is posted to the SDK handler.
            SessionTracker.getInstance().beginSession("entry_login");
            sdk.handler.obtainMessage(201, new EventHolder(null, listener)).sendToTarget();
        }
    }
}
