package com.telvovex.sdk.payment.listener;

import com.miralor.client.entity.KSConsumeEntity;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;

/**
 * Listener notified when an item payment (consume) finishes.
 */
public interface OnConsumeListener extends NoxEventListener<KSConsumeEntity> {

    @Override
    void finish(NoxEvent<KSConsumeEntity> event);
}
