/*
 * Sets up the default view: finish creates a DefaultViewPage over the event's NoxActivity, makes a
 * new RechargePage2 current and installs the manager as the activity's controller.
 */
package com.telvovex.sdk.ui.common.launch;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.recharge.RechargePage2;

final class DefaultViewListener implements NoxEventListener<NoxActivity> {

	DefaultViewListener(UiLauncher uiLauncher) {

	}

	public final void finish(NoxEvent<NoxActivity> event) {
		NoxActivity activity = event.getObject();
		PageManager manager = new DefaultViewPage( activity,
				activity);
		manager.setCurrentPage(new RechargePage2(manager, activity));
		activity.setController(manager);
	}

}
