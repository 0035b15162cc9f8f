/*
 * Holds the notice text and upgrade entity for the upgrade view. update replaces both and then
 * notifies the view with onEvent.
 */
package com.telvovex.sdk.ui.upgrade.presenter;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.upgrade.UpgradeView;
import com.miralor.client.entity.KSAppUpgradeEntity;

public final class UpgradeNoticePresenter extends Presenter<UpgradeView> {

	private String notice;
	private KSAppUpgradeEntity upgradeEntity;
	public UpgradeNoticePresenter(UpgradeView upgradeView){
		super(upgradeView);
		// The default notice asks whether to keep downloading the new version while not on WiFi,
		// and it stays until update replaces it.
		this.notice ="目前处于非WiFi网络下，是否继续下载新版本？";
		upgradeEntity = new KSAppUpgradeEntity();
	}
	public final String getNotice() {
		return notice;
	}

	public final void update(String notice,KSAppUpgradeEntity upgradeEntity){
		this.notice =notice;
		this.upgradeEntity = upgradeEntity;
		page.onEvent(new NoxEvent(0));
	}

	public final KSAppUpgradeEntity getUpgradeEntity() {
		return upgradeEntity;
	}
}
