/*
 * Handles the response of an active-launch query. It records success or failure with the session
 * tracker, then either opens the first returned entity's activity page through UiLauncher or
 * finishes the caller's listener at once with status 0. When the page is opened, an
 * ActiveLaunchForwarder wrapping this callback goes to UiLauncher and relays whatever event it
 * receives to the same listener.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnActiveLaunchListener;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.ui.common.launch.UiLauncher;
import com.miralor.client.entity.KSAppActiveLaunchEntity;

import java.util.List;

final class ActiveLaunchCallback implements ResponseCallback<KSAppActiveLaunchEntity> {

    /**
     * Package-private so ActiveLaunchForwarder can reach it and pass the page's result on.
     */
    final OnActiveLaunchListener listener;

    private SdkContext context;

    ActiveLaunchCallback(SdkContext context, OnActiveLaunchListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(ListResponse<KSAppActiveLaunchEntity> result) {
      SessionTracker.getInstance().recordEvent("ctx_act_dis_ok");

      // A null response and a null item list are handled alike and fall through to the status-0
      // finish.
      List<KSAppActiveLaunchEntity> activeList = (result == null ? null : result.getItems());
      if (activeList != null && activeList.size() > 0) {
        // Only the first item is examined; a later item with a URL is not used when the first has
        // none.
        KSAppActiveLaunchEntity entity = activeList.get(0);
        // 有活动地址则展示，否则直接回调
        if (entity != null && entity.getActUrl() != null && !"".equals(entity.getActUrl())) {
          UiLauncher.getInstance().startActiveLaunch(
              context.context, entity, new ActiveLaunchForwarder(this));
        } else {
          listener.finish(new NoxEvent<KSAppActiveLaunchEntity>(0));
        }
      } else {
        listener.finish(new NoxEvent<KSAppActiveLaunchEntity>(0));
      }
    }

    @Override
    public final void onFailure(ListResponse<KSAppActiveLaunchEntity> response) {
        SessionTracker.getInstance().recordEvent("ctx_act_dis_fail");
        listener.finish(new NoxEvent<KSAppActiveLaunchEntity>(0));
    }
}
