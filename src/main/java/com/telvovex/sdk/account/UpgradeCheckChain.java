/*
 * An upgrade-check callback that opens the upgrade UI when the check returns a usable upgrade. The
 * wrapped listener then receives the dialog's outcome through UpgradeDialogListener. Any other
 * result goes straight to the wrapped listener. In both cases the wrapped listener is reached
 * exactly once per check.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.launch.UiLauncher;
import com.telvovex.sdk.upgrade.listener.OnUpgradeCheckListener;
import com.miralor.client.entity.KSAppUpgradeEntity;

final class UpgradeCheckChain implements OnUpgradeCheckListener {
    /**
     * Package-private so that UpgradeDialogListener can reach it through this chain.
     */
    final OnUpgradeCheckListener upgradeListener;
    private SdkContext noxContext;

    UpgradeCheckChain(SdkContext context, OnUpgradeCheckListener upgradeListener) {
        this.noxContext = context;
        this.upgradeListener = upgradeListener;
    }

    @Override
    public final void finish(NoxEvent<KSAppUpgradeEntity> event) {

        KSAppUpgradeEntity upgradeEntity = event.getObject();
        // Example: status 0 with a non-null entity but a null upgrade URL is not valid, so no
        // dialog opens and the event goes straight through.
        boolean isValid = event.getStatus() == 0 && upgradeEntity != null && upgradeEntity.getUpgradeUrl() != null;

        if (isValid) {
            // Stored on the session before the dialog starts, so the session holds the entity
            // while the upgrade UI runs.
            noxContext.setUpgradeEntity(upgradeEntity);
            UiLauncher.getInstance().startUpgrade(noxContext.getContext(), upgradeEntity, new UpgradeDialogListener(this));
        } else {
            upgradeListener.finish(event);
        }
    }
}
