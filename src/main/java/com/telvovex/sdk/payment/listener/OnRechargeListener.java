/*
 * Another KSRechargeEntity listener type, distinct from OnPayListener, that redeclares finish for
 * NoxEvent<KSRechargeEntity>.
 */
package com.telvovex.sdk.payment.listener;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.miralor.client.entity.KSRechargeEntity;

public interface OnRechargeListener extends NoxEventListener<KSRechargeEntity> {
	
    @Override
    public void finish(NoxEvent<KSRechargeEntity> event);
	
}
