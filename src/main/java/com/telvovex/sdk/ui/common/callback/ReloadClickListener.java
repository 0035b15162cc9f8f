/*
 * Click handler for the page a BaseEventHandler shows when status 10004 arrives without a session
 * user. It removes that page from the host before calling onRetry, so pages the retry pushes do
 * not sit above a stale dialog.
 */
package com.telvovex.sdk.ui.common.callback;

import android.view.View;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.page.ResultPage;

final class ReloadClickListener implements View.OnClickListener {
	
	private BaseEventHandler owner;
	private ResultPage dialog;
	private NoxEvent event;

	ReloadClickListener(BaseEventHandler owner, ResultPage dialog, NoxEvent event) {
		super();
		this.owner = owner;
		this.dialog = dialog;
		this.event = event;
	}

	@Override
	public final void onClick(View v) {
		owner.host.removePage(this.dialog);
		owner.onRetry();
	}

}
