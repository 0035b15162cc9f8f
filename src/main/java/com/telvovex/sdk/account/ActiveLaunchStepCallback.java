/*
 * Second link of the launch chain started by ActiveCheckCallback. Whatever the enableDiscount
 * result, it starts the loginLaunch task on the shared ApiTask executor and hands it an
 * ActiveLaunchDoneCallback, which carries this object's saved login event to the original
 * listener.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.async.ActiveLaunchTask;
import com.telvovex.sdk.common.async.ApiTask;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnActiveLaunchListener;
import com.telvovex.sdk.common.task.EntityHolder;
import com.miralor.client.entity.KSAppActiveLaunchEntity;

final class ActiveLaunchStepCallback implements OnActiveLaunchListener {
    final ActiveCheckCallback activeCheck;
    /**
     * The original login event, kept unchanged until ActiveLaunchDoneCallback delivers it.
     */
    final NoxEvent event;

    ActiveLaunchStepCallback(ActiveCheckCallback activeCheck, NoxEvent event) {
        this.activeCheck = activeCheck;
        this.event = event;
    }

    @Override
    public final void finish(NoxEvent<KSAppActiveLaunchEntity> launchEvent) {
        SdkContext sdkContext = activeCheck.sdk;
        ActiveLaunchDoneCallback listener = new ActiveLaunchDoneCallback(this);
        ActiveLaunchTask task = ActiveLaunchTask.loginLaunch(sdkContext);
        task.setListener(new ActiveLaunchPositionTwoCallback(sdkContext, listener));
        EntityHolder holder = new EntityHolder();
        holder.setEntity(null);
        task.executeOnExecutor(ApiTask.getExecutor(), holder);
    }
}
