/*
 * Relays the event from the active-launch page, unchanged, to the listener held by the
 * ActiveLaunchCallback that created it, so the original caller receives the page's own status and
 * object.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnActiveLaunchListener;
import com.miralor.client.entity.KSAppActiveLaunchEntity;

final class ActiveLaunchForwarder implements OnActiveLaunchListener {
    private ActiveLaunchCallback parent;

    ActiveLaunchForwarder(ActiveLaunchCallback callback) {
        parent = callback;
    }

    @Override
    public final void finish(NoxEvent<KSAppActiveLaunchEntity> event) {
        parent.listener.finish(event);
    }
}
