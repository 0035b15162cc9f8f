/*
 * Ends the payment screen when its page stack empties. It finishes the activity and clears
 * UiLauncher.isPaying, so startConsume stops answering 1502. It then ends the session tagged
 * exit_game.
 */
package com.telvovex.sdk.ui.common.launch;

import android.app.Activity;

import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.ui.common.page.PageManager;

final class ConsumePage extends PageManager {

	private NoxActivity  noxActivity;

	ConsumePage(Activity activity, NoxActivity noxActivity) {
		super(activity);
		this.noxActivity = noxActivity;
	}

	@Override
	protected final void onStackEmpty() {
		super.onStackEmpty();
		noxActivity.finish();
		UiLauncher.isPaying = false;
		SessionTracker.getInstance().endSession("exit_game");

	}
}
