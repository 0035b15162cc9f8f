/*
 * Holds the upgrade entity for the upgrade prompt page and works out the prompt text.
 * setUpgradeEntity notifies the page through the base class's sendEvent, while
 * setUpgradeEntitySilently only stores the entity.
 */
package com.telvovex.sdk.ui.upgrade.presenter;

import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.upgrade.UpgradePromptPage;
import com.miralor.client.entity.KSAppUpgradeEntity;

public final class UpgradeDialogPresenter extends Presenter<UpgradePromptPage> {

	private KSAppUpgradeEntity upgradeEntity;

	public UpgradeDialogPresenter(UpgradePromptPage page) {
		super(page);
		upgradeEntity = new KSAppUpgradeEntity();
	}

	public final KSAppUpgradeEntity getUpgradeEntity() {
		return upgradeEntity;
	}

	public final void setUpgradeEntity(KSAppUpgradeEntity entity) {
		upgradeEntity = entity;
		super.sendEvent();
	}

	public final void setUpgradeEntitySilently(KSAppUpgradeEntity entity) {
		upgradeEntity = entity;
	}

	public final boolean isForceUpgrade() {
		return upgradeEntity.getForceUpgrade() == KSAppUpgradeEntity.TYPE_FORCE_UPGRADE;
	}

	public final String getUpgradeMessage() {
		// A non-empty server notice always wins. Without one, a forced upgrade gets the fixed
		// "version too old, must update" text, and any other upgrade gets "new version detected"
		// followed by the version name.
		if (upgradeEntity.getUpgradeNotice() != null && upgradeEntity.getUpgradeNotice().length() > 0) {
			return upgradeEntity.getUpgradeNotice();
		} else if (isForceUpgrade()) {
			return "您目前使用的客户端版本号过低，您需要更新至最新版本才能继续游戏";
		} else {
			return "检测到新版本" + upgradeEntity.getVersionName();
		}
	}
}
