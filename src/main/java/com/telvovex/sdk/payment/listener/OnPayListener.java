/*
 * Names the NoxEventListener type for events carrying a KSRechargeEntity.
 */
package com.telvovex.sdk.payment.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;
import com.miralor.client.entity.KSRechargeEntity;

public interface OnPayListener extends NoxEventListener<KSRechargeEntity> {
}
