package com.telvovex.sdk.common.listener;

import com.miralor.client.entity.KSCommonEntity;

/**
 * Listener for common operations of the Client SDK.
 */
public interface OnCommonListener extends NoxEventListener<KSCommonEntity> {

}
