/*
 * Sets up the ball view: finish creates a BallViewPage over the event's NoxActivity, makes a new
 * UserCenterPage current and installs the manager as the activity's controller, with no caller
 * listener attached.
 */
package com.telvovex.sdk.ui.common.launch;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.recharge.UserCenterPage;

final class BallViewListener implements NoxEventListener<NoxActivity> {

	BallViewListener(UiLauncher uiLauncher) {

	}

	public final void finish(NoxEvent<NoxActivity> event) {
		NoxActivity activity = event.getObject();
		PageManager manager = new BallViewPage( activity,
				activity);
		manager.setCurrentPage(new UserCenterPage(manager, activity));
		activity.setController(manager);
	}

}
