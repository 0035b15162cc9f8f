/*
 * Sets up the upgrade prompt. finish creates an UpgradePage over the event's NoxActivity and gives
 * an UpgradePromptPage the stored upgrade entity as its current page. It then attaches the
 * caller's listener and installs the manager as the activity's controller.
 */
package com.telvovex.sdk.ui.common.launch;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.upgrade.UpgradePromptPage;
import com.miralor.client.entity.KSAppUpgradeEntity;

final class UpgradeListener implements NoxEventListener<NoxActivity> {

	private KSAppUpgradeEntity entity;

	private NoxEventListener listener;

	UpgradeListener(UiLauncher uiLauncher,
			KSAppUpgradeEntity entity, NoxEventListener listener) {
		this.entity = entity;
		this.listener = listener;
	}

	public final void finish(NoxEvent<NoxActivity> event) {
		NoxActivity activity = event.getObject();
		PageManager manager = new UpgradePage( activity,
				activity);
		UpgradePromptPage page = new UpgradePromptPage(manager, activity);
		page.getPresenter().setUpgradeEntity(entity);
		manager.setCurrentPage(page);
		// The listener given to startUpgrade reaches the manager here; no busy flag guards this
		// flow.
		manager.setListener(listener);
		activity.setController(manager);
	}

}
