/*
 * Holds a notice text and an upgrade entity for the retry view. Both start as null and are
 * replaced together by update.
 */
package com.telvovex.sdk.ui.upgrade.presenter;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.upgrade.RetryView;
import com.miralor.client.entity.KSAppUpgradeEntity;

public final class UpgradeInfoPresenter extends Presenter<RetryView> {

	private String notice;
	private KSAppUpgradeEntity upgradeEntity;

	public UpgradeInfoPresenter(RetryView upgradeView) {
		super(upgradeView);
	}

	public final String getNotice() {
		return notice;
	}

	public final void update(KSAppUpgradeEntity upgradeEntity, String notice) {
		this.notice = notice;
		this.upgradeEntity = upgradeEntity;
		// Both fields are assigned before onEvent, so the view sees a consistent pair.
		page.onEvent(new NoxEvent(0));
	}

	public final KSAppUpgradeEntity getUpgradeEntity() {
		return upgradeEntity;
	}
}
