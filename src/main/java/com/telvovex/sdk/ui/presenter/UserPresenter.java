/*
 * Holds the user for a change-password page and submits the change. setUser at once tells the page
 * that loading finished, with an event of 0, so the page can read getUser. refresh marks the
 * submit as started, then sends the user with the page's listener.
 */
package com.telvovex.sdk.ui.presenter;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.recharge.ChangePasswordPage;
import com.miralor.client.entity.KSUserEntity;

public final class UserPresenter extends Presenter<ChangePasswordPage> {
	private KSUserEntity user;

	public UserPresenter(ChangePasswordPage view) {
		super(view);
	}

	public final void setUser(KSUserEntity user) {
		this.user = user;
		this.getPage().onLoadFinished(new NoxEvent(0));
	}
	
	public KSUserEntity getUser() { return this.user; }
	
	public void refresh() {
		this.page.onSubmitStart();

		ContextHolder.getInstance().getSession().submitChangePswd(
				this.user, this.page.getFindPasswordListener());

	}
	
}
