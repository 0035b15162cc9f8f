/*
 * Relays the active-launch page's event, unchanged, to the listener of the
 * ActiveLaunchPositionOneCallback that created it, so the original caller gets the page's own
 * status and object.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnActiveLaunchListener;
import com.miralor.client.entity.KSAppActiveLaunchEntity;

final class ActiveLaunchPositionOneForwarder implements OnActiveLaunchListener {
    private ActiveLaunchPositionOneCallback parent;

    ActiveLaunchPositionOneForwarder(ActiveLaunchPositionOneCallback callback) {
        parent = callback;
    }

    @Override
    public final void finish(NoxEvent<KSAppActiveLaunchEntity> event) {
        parent.listener.finish(event);
    }
}
