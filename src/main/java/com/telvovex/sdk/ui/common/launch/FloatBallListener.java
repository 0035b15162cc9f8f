/*
 * Sets up the float ball screen: finish creates a FloatBallPage over the event's NoxActivity,
 * makes a new WalletIndexPage current and installs the manager as controller.
 */
package com.telvovex.sdk.ui.common.launch;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.recharge.WalletIndexPage;

final class FloatBallListener implements NoxEventListener<NoxActivity> {

	FloatBallListener(UiLauncher uiLauncher) {

	}

	public final void finish(NoxEvent<NoxActivity> event) {
		NoxActivity activity = event.getObject();
		PageManager manager = new FloatBallPage( activity,
				activity);
		manager.setCurrentPage(new WalletIndexPage(manager, activity));
		activity.setController(manager);
	}

}
