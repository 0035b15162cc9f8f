/*
 * Stores the upgrade entity shown by the ready-to-upgrade page. It starts from an empty
 * KSAppUpgradeEntity, so getUpgradeEntity never returns null before the first set.
 */
package com.telvovex.sdk.ui.upgrade.presenter;

import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.upgrade.UpgradeReadyPage;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppUpgradeEntity;

public class UpgradeEntityPresenter extends Presenter<UpgradeReadyPage> {

	private static final String LOG_TAG = UpgradeEntityPresenter.class.getName();
	private KSAppUpgradeEntity upgradeEntity;

	public UpgradeEntityPresenter(UpgradeReadyPage page) {
		super(page);
		upgradeEntity = new KSAppUpgradeEntity();
	}

	public final KSAppUpgradeEntity getUpgradeEntity() {
		return upgradeEntity;
	}

	public final void setUpgradeEntity(KSAppUpgradeEntity entity) {
		upgradeEntity = entity;
		LogUtils.debug(LOG_TAG, "ksAppUpgradeEntity:" + upgradeEntity.toString());
		// The entity is logged and stored before the page is notified, so the page reads the new
		// value.
		super.sendEvent();
	}

}
