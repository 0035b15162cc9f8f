/*
 * Builds the active-launch screen once an activity exists. finish takes the NoxActivity carried by
 * the event and wraps it in an ActiveLaunchPage. It puts a LaunchView, loaded with the stored
 * entity, on that manager as the current page, and then installs the manager as the activity's
 * controller.
 */
package com.telvovex.sdk.ui.common.launch;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.listener.OnActiveLaunchListener;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.notice.view.LaunchView;
import com.miralor.client.entity.KSAppActiveLaunchEntity;

final class ActiveLaunchListener implements NoxEventListener<NoxActivity> {

	private KSAppActiveLaunchEntity entity;

	private OnActiveLaunchListener listener;

	ActiveLaunchListener(UiLauncher uiLauncher,
			KSAppActiveLaunchEntity entity, OnActiveLaunchListener listener) {
		this.entity = entity;
		this.listener = listener;
	}

	public final void finish(NoxEvent<NoxActivity> event) {
		NoxActivity activity = event.getObject();
		// The same object is passed both as the Activity base and as the NoxActivity that
		// ActiveLaunchPage finishes when its stack empties.
		PageManager manager = new ActiveLaunchPage(this, activity, activity);
		LaunchView page = new LaunchView(manager, activity);
		page.getPresenter().setEntity(entity);
		manager.setCurrentPage(page);
		manager.setListener(listener);
		// The caller's OnActiveLaunchListener and an event code of -1 go to the manager before the
		// activity receives it as controller.
		manager.setEvent(new NoxEvent(-1));
		activity.setController(manager);
	}

}
