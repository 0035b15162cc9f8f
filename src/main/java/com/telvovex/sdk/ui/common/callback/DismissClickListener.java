/*
 * Click handler for a BaseEventHandler error page: it removes that page, then whatever page is on
 * top afterwards, so one click closes the error page and the page beneath it.
 */
package com.telvovex.sdk.ui.common.callback;

import android.view.View;

import com.telvovex.sdk.ui.common.page.ResultPage;

final class DismissClickListener implements View.OnClickListener {

	private ResultPage dialog;
	private BaseEventHandler owner;

	DismissClickListener(BaseEventHandler owner, ResultPage dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.host.removePage(dialog);
		owner.host.removePage(owner.host.peekPage());
	}

}
