/*
 * Page manager for the active-launch flow. When its page stack empties, it runs the base handling
 * first and then finishes the hosting NoxActivity.
 */
package com.telvovex.sdk.ui.common.launch;

import android.app.Activity;

import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.ui.common.page.PageManager;

final class ActiveLaunchPage extends PageManager {

	private NoxActivity noxActivity;

	 ActiveLaunchPage(ActiveLaunchListener listener, Activity activity, NoxActivity noxActivity) {
		super(activity);
		this.noxActivity = noxActivity;
	}

	@Override
	protected final void onStackEmpty() {
		super.onStackEmpty();
		noxActivity.finish();

	}
}
