/*
 * Runnable posted by BaseRequestCallback.handleResult; when run, it passes the stored event to the
 * owner's showError, which shows the message and then calls onError.
 */
package com.telvovex.sdk.ui.common.callback;

import com.telvovex.sdk.common.listener.NoxEvent;

final class DelayedEventRunnable implements Runnable {

	private BaseRequestCallback owner;
	private NoxEvent event;

	DelayedEventRunnable(BaseRequestCallback owner, NoxEvent event) {
		super();
		this.owner = owner;
		this.event = event;
	}

	@Override
	public final void run() {
		owner.showError(event);
	}

}
