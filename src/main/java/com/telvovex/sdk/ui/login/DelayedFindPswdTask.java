/*
 * Timer task run after a successful phone verification. It clears the page stack, builds a fresh
 * LoginPage, passes that page's presenter to the verify page's BindPresenter applyTo, has the
 * login presenter send its event and re-enables the verify page.
 */
package com.telvovex.sdk.ui.login;

import com.telvovex.sdk.common.listener.NoxEvent;

import java.util.TimerTask;

final class DelayedFindPswdTask extends TimerTask {

	private PhoneVerifyPage page;
	private NoxEvent event;

	DelayedFindPswdTask(PhoneVerifyPage layout, NoxEvent event) {
		this.page = layout;
		this.event = event;
	}

	@Override
	public final void run() {
		page.navigator.clearPages();
		LoginPage presenter = new LoginPage(page.navigator, page.activity);
		page.presenter2.applyTo(
				presenter.getPresenter());
		presenter.getPresenter().sendEvent();
		page.enable();
	}
}
