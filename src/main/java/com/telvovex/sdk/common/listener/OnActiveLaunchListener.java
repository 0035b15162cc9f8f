/*
 * Listener type that receives finished events carrying a KSAppActiveLaunchEntity payload.
 */
package com.telvovex.sdk.common.listener;

import com.miralor.client.entity.KSAppActiveLaunchEntity;

public interface OnActiveLaunchListener extends NoxEventListener<KSAppActiveLaunchEntity> {

    @Override
    void finish(NoxEvent<KSAppActiveLaunchEntity> event);
}
