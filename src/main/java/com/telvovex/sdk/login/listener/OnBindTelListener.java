/*
 * Callback for the end of phone binding; the event's object, when set, is typed as the user
 * entity.
 */
package com.telvovex.sdk.login.listener;

import com.miralor.client.entity.KSUserEntity;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;

/**
 * Listener notified when phone binding finishes.
 */
public interface OnBindTelListener extends NoxEventListener<KSUserEntity> {

    @Override
    void finish(NoxEvent<KSUserEntity> event);
}
