/*
 * Names the NoxEventListener type for events carrying a KSConsumeEntity.
 */
package com.telvovex.sdk.payment.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;
import com.miralor.client.entity.KSConsumeEntity;

public interface OnRechargeListListener extends NoxEventListener<KSConsumeEntity> {
}
