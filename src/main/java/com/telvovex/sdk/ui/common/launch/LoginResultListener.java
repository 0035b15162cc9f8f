/*
 * Sets up the automatic login screen. finish creates a LoginResultPage over the event's
 * NoxActivity and builds an AutoLoginPage whose presenter holds the session's auto-login account.
 * It attaches the caller's listener and installs the manager as controller.
 */
package com.telvovex.sdk.ui.common.launch;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.login.AutoLoginPage;

final class LoginResultListener implements NoxEventListener<NoxActivity> {

	private NoxEventListener listener;

	LoginResultListener(UiLauncher uiLauncher, NoxEventListener listener) {
		this.listener = listener;

	}

	public final void finish(NoxEvent<NoxActivity> event) {
		NoxActivity activity = event.getObject();
		PageManager manager = new LoginResultPage( activity,
				activity);
		AutoLoginPage page = new AutoLoginPage(manager, activity);
		page.getPresenter().setSelectedUser(ContextHolder.getInstance().getSession().getAutoLoginAccount());
		manager.setCurrentPage(page);
		manager.setListener(listener);
		activity.setController(manager);
	}

}
