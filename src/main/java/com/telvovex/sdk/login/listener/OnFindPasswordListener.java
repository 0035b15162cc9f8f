/*
 * Event listener typed to KSUserEntity, adding nothing to NoxEventListener.
 */
package com.telvovex.sdk.login.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;
import com.miralor.client.entity.KSUserEntity;

public interface OnFindPasswordListener extends NoxEventListener<KSUserEntity>
{
}
