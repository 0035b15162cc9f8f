/*
 * Event listener typed to KSUserEntity that redeclares finish, taking a NoxEvent parameterised by
 * the same entity.
 */
package com.telvovex.sdk.login.listener;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.miralor.client.entity.KSUserEntity;

public interface OnPhonePswdListener extends NoxEventListener<KSUserEntity>
{
    @Override
    public void finish(NoxEvent<KSUserEntity> noxEvent);
}
