/*
 * Page manager for the upgrade prompt that finishes the hosting activity after the base handling,
 * once its page stack empties.
 */
package com.telvovex.sdk.ui.common.launch;

import android.app.Activity;

import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.ui.common.page.PageManager;

final class UpgradePage extends PageManager {

	private NoxActivity noxActivity;

	UpgradePage(Activity activity, NoxActivity noxActivity) {
		super(activity);
		this.noxActivity = noxActivity;
	}

	@Override
	protected final void onStackEmpty() {
		super.onStackEmpty();
		noxActivity.finish();

	}
}
