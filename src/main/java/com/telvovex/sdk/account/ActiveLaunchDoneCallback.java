/*
 * Last link of the launch chain: it ignores the launch result and forwards the saved login event
 * to the ActiveCheckCallback's listener, if that listener is not null.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnActiveLaunchListener;
import com.miralor.client.entity.KSAppActiveLaunchEntity;

final class ActiveLaunchDoneCallback implements OnActiveLaunchListener {
    private ActiveLaunchStepCallback callback;

    ActiveLaunchDoneCallback(ActiveLaunchStepCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void finish(NoxEvent<KSAppActiveLaunchEntity> event) {
        if (callback.activeCheck.listener != null) {
            callback.activeCheck.listener.finish(callback.event);
        }
    }
}
