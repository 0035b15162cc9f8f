/*
 * Ends the active-launch step of a login by posting message 207 to the context handler, with a
 * holder that has no event and carries the wrapped login listener. It then clears the context's
 * login-pending flag.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.EventHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.listener.OnActiveLaunchListener;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.miralor.client.entity.KSAppActiveLaunchEntity;

final class LoginActiveLaunchListener implements OnActiveLaunchListener {

    private SdkContext context;

    private OnLoginListener listener;

    LoginActiveLaunchListener(SdkContext context, OnLoginListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void finish(NoxEvent<KSAppActiveLaunchEntity> event) {
        // The launch event is never read; every outcome of the page leads to the same message.
        context.handler.obtainMessage(207,
                new EventHolder(null, (NoxEventListener) context.wrapLoginListener(listener)))
                .sendToTarget();
        SdkContext.resetLoginPending(context, false);
    }
}
