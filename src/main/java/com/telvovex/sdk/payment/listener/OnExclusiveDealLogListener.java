/*
 * Listener type for events carrying a KSAppUserExclusiveLogEntity, redeclaring the inherited
 * finish method with that event type.
 */
package com.telvovex.sdk.payment.listener;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.miralor.client.entity.KSAppUserExclusiveLogEntity;

public interface OnExclusiveDealLogListener extends NoxEventListener<KSAppUserExclusiveLogEntity> {
	@Override
	public void finish(NoxEvent<KSAppUserExclusiveLogEntity> event);
}
