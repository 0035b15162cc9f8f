/*
 * Event listener typed to KSUserEntity, with no members of its own.
 */
package com.telvovex.sdk.login.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;
import com.miralor.client.entity.KSUserEntity;

public interface OnRegisterListener extends NoxEventListener<KSUserEntity>
{
}
