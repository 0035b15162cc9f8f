/*
 * A second listener type for KSAppActiveDiscountUserEntity events, separate from the discount
 * query listener.
 */
package com.telvovex.sdk.payment.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

public interface OnDiscountSyncListener extends NoxEventListener<KSAppActiveDiscountUserEntity> {

}
