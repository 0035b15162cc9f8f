/*
 * Ends a login screen when its page stack empties. It finishes the activity and clears
 * UiLauncher.isLogining, so a later login request is no longer answered with 1111. It then ends
 * the session tagged exit_login.
 */
package com.telvovex.sdk.ui.common.launch;

import android.app.Activity;

import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.ui.common.page.PageManager;

final class FadeLoginPage extends PageManager {

	private NoxActivity noxActivity;

	FadeLoginPage(Activity activity, NoxActivity noxActivity) {
		super(activity);
		this.noxActivity = noxActivity;
	}

	@Override
	protected final void onStackEmpty() {
		super.onStackEmpty();
		noxActivity.finish();
		UiLauncher.isLogining = false;
		SessionTracker.getInstance().endSession("exit_login");

	}
}
