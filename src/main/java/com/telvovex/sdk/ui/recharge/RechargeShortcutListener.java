/*
 * On a click with at least three pages stacked, pops the top three pages, recreates the third and
 * sends an event from its presenter.
 */
package com.telvovex.sdk.ui.recharge;

import android.view.View;

import com.telvovex.sdk.ui.common.page.Page;

final class RechargeShortcutListener implements View.OnClickListener {
	private RechargePage owner;

	RechargeShortcutListener(RechargePage owner) {
		this.owner = owner;
	}

	@Override
    public final void onClick(View view) {

		// With fewer than three pages, the click does nothing.
		if (owner.navigator.pageStack.size() >= 3) {
			owner.navigator.popTopPage();
			owner.navigator.popTopPage();
			Page page = owner.navigator.popTopPage().recreate();
			page.getPresenter().sendEvent();
		}

	}
}
