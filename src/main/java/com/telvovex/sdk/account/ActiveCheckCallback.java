/*
 * Wraps a login listener so that, unless the event has status 1111, two launch tasks run one after
 * the other before the original event reaches the wrapped listener. finish starts the
 * enableDiscount task with an ActiveLaunchStepCallback that holds this object and the event. That
 * step starts loginLaunch, and ActiveLaunchDoneCallback then forwards the saved event.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.async.ActiveLaunchTask;
import com.telvovex.sdk.common.async.ApiTask;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.task.EntityHolder;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.miralor.client.entity.KSUserEntity;

final class ActiveCheckCallback implements OnLoginListener {
    final SdkContext sdk;
    final OnLoginListener listener;

    ActiveCheckCallback(SdkContext sdk, OnLoginListener listener) {
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public final void finish(final NoxEvent<KSUserEntity> event) {
        if (event.getStatus() != 1111) {
            SdkContext sdkContext = sdk;
            ActiveLaunchStepCallback callback = new ActiveLaunchStepCallback(this, event);
            SessionTracker.getInstance().recordEvent("ctx_act_dis");
            ActiveLaunchTask task = ActiveLaunchTask.enableDiscount(sdkContext);
            task.setListener(new ActiveLaunchCallback(sdkContext, callback));
            EntityHolder holder = new EntityHolder();
            holder.setEntity(null);
            task.executeOnExecutor(ApiTask.getExecutor(), holder);
            return;
        }
        // Status 1111 skips both tasks and goes straight to the listener; with a null listener the
        // event is dropped.
        if (listener != null) {
            listener.finish(event);
        }
    }
}
