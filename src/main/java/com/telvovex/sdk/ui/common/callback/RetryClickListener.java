/*
 * Click handler for the page BaseResultHandler shows when status 10004 arrives without a session
 * user. It removes that page from the host first and then calls retry, so the retry runs with the
 * page already gone from the stack.
 */
package com.telvovex.sdk.ui.common.callback;

import android.view.View;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.page.ResultPage;

final class RetryClickListener implements View.OnClickListener {
	
	private BaseResultHandler owner;
	private ResultPage dialog;
	private NoxEvent event;

	RetryClickListener(BaseResultHandler owner, ResultPage dialog,
			NoxEvent event) {
		super();
		this.owner = owner;
		this.dialog = dialog;
		this.event = event;
	}

	@Override
	public final void onClick(View v) {
		owner.host.removePage(dialog);
		owner.retry();
	}

}
