/*
 * Names the NoxEventListener type for events carrying a KSMyOrderEntity.
 */
package com.telvovex.sdk.payment.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;
import com.miralor.client.entity.KSMyOrderEntity;

public interface OnOrderListListener extends NoxEventListener<KSMyOrderEntity> {
}
