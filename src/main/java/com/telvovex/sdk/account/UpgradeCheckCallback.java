/*
 * Interprets the server's upgrade-check reply and reduces it to one event for the
 * OnUpgradeCheckListener. Only the first item of the list counts. Every rejection goes through
 * onFailure, so the listener sees status 2003 for an empty list, a null first item, a missing
 * version code or a version not newer than the installed one.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.upgrade.listener.OnUpgradeCheckListener;
import com.telvovex.sdk.utils.AppUtils;
import com.miralor.client.entity.KSAppUpgradeEntity;

import java.util.List;

final class UpgradeCheckCallback implements ResponseCallback<KSAppUpgradeEntity> {
    private AppUpgrader upgrader;
    private OnUpgradeCheckListener listener;

    UpgradeCheckCallback(AppUpgrader upgrader, OnUpgradeCheckListener listener) {
        this.upgrader = upgrader;
        this.listener = listener;
    }


    @Override
    public final void onSuccess(ListResponse<KSAppUpgradeEntity> response) {
        List<KSAppUpgradeEntity> upgradeEntities = response.getItems();
        if (upgradeEntities.isEmpty()) {
            this.onFailure(response);
            return;
        }
        KSAppUpgradeEntity upgradeEntity = upgradeEntities.get(0);
        if (upgradeEntity == null) {
            this.onFailure(response);
            return;
        }

        // A no-upgrade flag from the server ends the check with status 2001 before any version
        // comparison, so it wins even when a newer version code is present.
        if (upgradeEntity.getForceUpgrade().intValue() == KSAppUpgradeEntity.TYPE_NO_UPGRADE.intValue()) {
            NoxEvent<KSAppUpgradeEntity> event = new NoxEvent<KSAppUpgradeEntity>();
            event.setStatus(2001);
            this.listener.finish(event);
            return;
        }

        //版本号没有也不提示更新
        if (upgradeEntity.getVersionCode() == null) {
            this.onFailure(response);
            return;
        }

        // Example: server version 12 against installed 11 yields status 0 carrying the entity; 11
        // against 11 falls through to onFailure.
        if (upgradeEntity.getVersionCode().intValue() > AppUtils.getVersionCode(this.upgrader.context)) {
            NoxEvent<KSAppUpgradeEntity> event = new NoxEvent<KSAppUpgradeEntity>();
            event.setObject(upgradeEntity);
            event.setStatus(0);
            this.listener.finish(event);
        } else {
            this.onFailure(response);
        }
    }

    @Override
    public final void onFailure(ListResponse<KSAppUpgradeEntity> response) {
        NoxEvent<KSAppUpgradeEntity> event = new NoxEvent<KSAppUpgradeEntity>();
        event.setStatus(2003);
        this.listener.finish(event);
    }

}
