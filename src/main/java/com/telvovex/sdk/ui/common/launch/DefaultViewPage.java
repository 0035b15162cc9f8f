/*
 * Page manager for the default view that finishes the hosting activity after the base handling,
 * once its page stack empties.
 */
package com.telvovex.sdk.ui.common.launch;

import android.app.Activity;

import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.ui.common.page.PageManager;

final class DefaultViewPage extends PageManager {

	private NoxActivity noxActivity;

	DefaultViewPage(Activity activity, NoxActivity noxActivity) {
		super(activity);
		this.noxActivity = noxActivity;
	}

	@Override
	protected final void onStackEmpty() {
		super.onStackEmpty();
		noxActivity.finish();

	}
}
