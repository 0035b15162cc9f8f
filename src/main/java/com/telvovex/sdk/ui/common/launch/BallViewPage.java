/*
 * Closes the ball view when its page stack empties. The base handling runs, then the hosting
 * activity is finished, and then the tracked session ends under the tag exit_ball.
 */
package com.telvovex.sdk.ui.common.launch;

import android.app.Activity;

import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.ui.common.page.PageManager;

final class BallViewPage extends PageManager {

	private NoxActivity noxActivity;

	BallViewPage(Activity activity, NoxActivity noxActivity) {
		super(activity);
		this.noxActivity = noxActivity;
	}

	@Override
	protected final void onStackEmpty() {
		super.onStackEmpty();
		noxActivity.finish();
		SessionTracker.getInstance().endSession("exit_ball");

	}
}
