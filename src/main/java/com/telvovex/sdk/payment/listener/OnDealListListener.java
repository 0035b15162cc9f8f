/*
 * Names the NoxEventListener type for events carrying a KSDealLogEntity.
 */
package com.telvovex.sdk.payment.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;
import com.miralor.client.entity.KSDealLogEntity;

public interface OnDealListListener extends NoxEventListener<KSDealLogEntity> {

}
