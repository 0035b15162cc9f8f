package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.upgrade.listener.OnUpgradeListener;
import com.miralor.client.entity.KSAppUpgradeEntity;

/**
 * An upgrade-dialog callback that forwards the dialog's outcome event unchanged to the listener
 * held by the UpgradeCheckChain that created it.
 */
final class UpgradeDialogListener implements OnUpgradeListener {
    private UpgradeCheckChain upgradeCheckChain ;
    UpgradeDialogListener(UpgradeCheckChain lsn) {
        this.upgradeCheckChain = lsn;
    }

    @Override
    public final void finish(NoxEvent<KSAppUpgradeEntity> event) {
       
            upgradeCheckChain.upgradeListener.finish(event);
        
    }
}
