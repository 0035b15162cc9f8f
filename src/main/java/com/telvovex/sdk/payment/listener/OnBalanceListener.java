/*
 * Listener type for events carrying a KSBalanceEntity, redeclaring the inherited finish method for
 * that type.
 */
package com.telvovex.sdk.payment.listener;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.miralor.client.entity.KSBalanceEntity;

public interface OnBalanceListener extends NoxEventListener<KSBalanceEntity> {
	
    @Override
    public void finish(NoxEvent<KSBalanceEntity> event);

}
