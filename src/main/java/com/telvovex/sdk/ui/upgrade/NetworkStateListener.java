/*
 * Reacts to network-change events for UpgradeView by rewriting its message text with one of three
 * messages chosen from the current network type.
 */
package com.telvovex.sdk.ui.upgrade;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.ui.display.ViewUtils;

final class NetworkStateListener implements NoxEventListener {

	private UpgradeView owner;

	NetworkStateListener(UpgradeView owner) {
		this.owner = owner;
	}

	@Override
	public final void finish(NoxEvent event) {

		// Only status 0 updates the text; type -1 picks the unavailable-network message, 1 the
		// WiFi one, anything else the non-WiFi question.
		if (event.getStatus() == 0) {
			switch (ViewUtils.getNetworkType(owner.activity)) {
			case -1:
				owner.messageView.setText("当前网络不可用，请检查您的网络！");
				break;
			case 1:
				owner.messageView.setText("目前处于WiFi网络下，可继续下载新版本");
				break;
			default:
				owner.messageView.setText("目前处于非WiFi网络下，是否继续下载新版本？");
				break;
			}
		}

	}

}
