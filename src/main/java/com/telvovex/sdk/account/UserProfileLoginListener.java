/*
 * Finishes an automatic login once the user profile has loaded. Status 0 ends the auto-login
 * session and dispatches status 0 to the login listener. Any other status replaces the context
 * user with one keeping only the request token, then posts message 207 with the wrapped login
 * listener.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.EventHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.miralor.client.entity.KSUserEntity;

final class UserProfileLoginListener implements OnUserProfileListener {

    private SdkContext context;

    private OnLoginListener listener;

    UserProfileLoginListener(SdkContext context, OnLoginListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        if (event.getStatus() == 0) {
            SessionTracker.getInstance().endSession("exit_auto_login");
            NoxEvent<KSUserEntity> event2 = new NoxEvent<KSUserEntity>(0);
            // A new entity is built so the listener receives only the uid and access token, not
            // the context user's other fields.
            KSUserEntity userE = new KSUserEntity();
            userE.setUid(context.user.getUid());
            userE.setAccessToken(context.user.getAccessToken());
            event2.setObject(userE);
            context.dispatchEvent(listener, event2);
        } else {
            // Because only the request token is copied, the replaced user has no access token or
            // uid by the time 207 is handled.
            KSUserEntity user = new KSUserEntity();
            user.setRequestToken(context.user.getRequestToken());
            context.setUser(user);
            context.handler.obtainMessage(207,
                    new EventHolder(null, (NoxEventListener) context.wrapLoginListener(listener))).sendToTarget();
        }
    }
}
