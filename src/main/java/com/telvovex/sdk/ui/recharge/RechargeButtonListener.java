/*
 * On a click with at least three pages stacked, pops the top three pages and sends an event from a
 * new copy of the third one.
 */
package com.telvovex.sdk.ui.recharge;

import android.view.View;

final class RechargeButtonListener implements View.OnClickListener {
	private RechargePage owner;

	RechargeButtonListener(RechargePage owner) {
		this.owner = owner;
	}

	@Override
    public final void onClick(View view) {
		if (owner.navigator.pageStack.size() >= 3) {
			owner.navigator.popTopPage();
			owner.navigator.popTopPage();
			// recreate() builds a new page from the third popped page, and its presenter's
			// sendEvent starts that page over. With fewer than three pages, nothing happens.
			owner.navigator.popTopPage().recreate().getPresenter().sendEvent();
		}
	}
}
