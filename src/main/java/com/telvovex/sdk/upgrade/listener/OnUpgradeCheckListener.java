/*
 * Listener whose finish callback receives the upgrade entity event; it restates the inherited
 * method with the concrete entity type.
 */
package com.telvovex.sdk.upgrade.listener;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.miralor.client.entity.KSAppUpgradeEntity;

public interface OnUpgradeCheckListener extends NoxEventListener<KSAppUpgradeEntity> {
   @Override
   void finish(NoxEvent<KSAppUpgradeEntity> event);
}
