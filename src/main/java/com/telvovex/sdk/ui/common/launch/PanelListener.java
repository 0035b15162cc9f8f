/*
 * Sets up the panel: finish creates a PanelPage over the event's NoxActivity, makes a new
 * DownloadPage current and installs the manager as the activity's controller.
 */
package com.telvovex.sdk.ui.common.launch;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.recharge.DownloadPage;

final class PanelListener implements NoxEventListener<NoxActivity> {

	PanelListener(UiLauncher uiLauncher) {

	}

	public final void finish(NoxEvent<NoxActivity> event) {
		NoxActivity activity = event.getObject();
		PageManager manager = new PanelPage( activity,
				activity);
		manager.setCurrentPage(new DownloadPage(manager, activity));
		activity.setController(manager);
	}

}
