/*
 * Handles an active-launch query response by scanning for the first entity whose position is "2"
 * and whose activity URL is non-empty. It opens that entity through UiLauncher with an
 * ActiveLaunchPositionTwoForwarder that relays the page's result to listener. Unlike the
 * position-one variant, when nothing matches or the request fails, listener receives the
 * response's own status instead of a fixed 0.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnActiveLaunchListener;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.ui.common.launch.UiLauncher;
import com.miralor.client.entity.KSAppActiveLaunchEntity;

import java.util.Iterator;
import java.util.List;

final class ActiveLaunchPositionTwoCallback implements ResponseCallback<KSAppActiveLaunchEntity> {

    final OnActiveLaunchListener listener;

    private SdkContext context;

    ActiveLaunchPositionTwoCallback(SdkContext context, OnActiveLaunchListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(ListResponse<KSAppActiveLaunchEntity> result) {
        List<KSAppActiveLaunchEntity> activeList = (result == null ? null : result.getItems());
        if (activeList != null) {
            Iterator iterator = activeList.iterator();

            while (iterator.hasNext()) {
                KSAppActiveLaunchEntity temp = (KSAppActiveLaunchEntity) iterator.next();
                if ("2".equals(temp.getPosition()) && temp.getActUrl() != null && !"".equals(temp.getActUrl())) {
                    UiLauncher.getInstance().startActiveLaunch(context.context, temp,
                            new ActiveLaunchPositionTwoForwarder(this));
                    return;
                }
            }
        }
        // Reached when the list is null or holds no position "2" entity with a URL; the response
        // status is forwarded as it is.
        NoxEvent<KSAppActiveLaunchEntity> event = new NoxEvent<KSAppActiveLaunchEntity>(
                result.getStatus());
        listener.finish(event);
    }

    @Override
    public final void onFailure(ListResponse<KSAppActiveLaunchEntity> response) {
        // The failure status is copied through unchanged, so callers can tell failure codes apart.
        NoxEvent<KSAppActiveLaunchEntity> event = new NoxEvent<KSAppActiveLaunchEntity>(
                response.getStatus());
        listener.finish(event);

    }
}
