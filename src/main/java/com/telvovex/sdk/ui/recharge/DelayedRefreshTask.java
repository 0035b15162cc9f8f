/*
 * Closes the change-password page after a success: it dismisses the status messenger, then pops
 * the top page from the navigator.
 */
package com.telvovex.sdk.ui.recharge;

import java.util.TimerTask;

final class DelayedRefreshTask extends TimerTask {
	private ChangePasswordPage owner;

	DelayedRefreshTask(ChangePasswordPage owner) {
		this.owner = owner;
	}

	@Override
    public final void run() {
		owner.progress.dismiss();
		owner.navigator.popPage();
	}
}
