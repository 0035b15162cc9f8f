/*
 * Callback for logout; the event's object, when set, is typed as the user entity, like the login
 * listener's.
 */
package com.telvovex.sdk.login.listener;

import com.miralor.client.entity.KSUserEntity;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;

/**
 * Listener notified when the user logs out.
 */
public interface OnLogoutListener extends NoxEventListener<KSUserEntity> {

    @Override
    void finish(NoxEvent<KSUserEntity> event);
}
