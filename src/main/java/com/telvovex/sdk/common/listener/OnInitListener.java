package com.telvovex.sdk.common.listener;

import com.miralor.client.entity.KSAppEntity;

/**
 * Listener notified when SDK init finishes.
 */
public interface OnInitListener extends NoxEventListener<KSAppEntity> {

    /**
     * Redeclared only to fix the event type to the app entity.
     */
    @Override
    void finish(NoxEvent<KSAppEntity> event);
}
