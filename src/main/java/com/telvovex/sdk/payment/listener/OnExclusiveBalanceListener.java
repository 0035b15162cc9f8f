/*
 * Listener type for events carrying a KSAppUserExclusiveEntity; it redeclares finish so the event
 * type is fixed here.
 */
package com.telvovex.sdk.payment.listener;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.miralor.client.entity.KSAppUserExclusiveEntity;

public interface OnExclusiveBalanceListener extends NoxEventListener<KSAppUserExclusiveEntity> {
	@Override
	public void finish(NoxEvent<KSAppUserExclusiveEntity> event);
}
