/*
 * Listener type fixed to upgrade entities; it adds no methods of its own.
 */
package com.telvovex.sdk.upgrade.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;
import com.miralor.client.entity.KSAppUpgradeEntity;

public interface OnUpgradeListener extends NoxEventListener<KSAppUpgradeEntity> {
}
