/*
 * Sets up the faded-in login screen. finish creates a FadeLoginPage over the event's NoxActivity
 * and builds a LoginPage whose presenter holds the session's login account. It fades the page's
 * root view in, attaches the caller's listener and installs the manager as controller.
 */
package com.telvovex.sdk.ui.common.launch;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.login.LoginPage;

final class FadeLoginListener implements NoxEventListener<NoxActivity> {

	private NoxEventListener listener;

	FadeLoginListener(UiLauncher uiLauncher, NoxEventListener listener) {
		this.listener = listener;

	}

	public final void finish(NoxEvent<NoxActivity> event) {
		NoxActivity activity = event.getObject();
		PageManager manager = new FadeLoginPage( activity,
				activity);
		LoginPage page = new LoginPage(manager, activity);
		page.getPresenter().setPrimary(ContextHolder.getInstance().getSession().getLoginAccount());
		manager.setCurrentPage(page);
		Animation fadeInAnimation = AnimationUtils.loadAnimation(activity,
				android.R.anim.fade_in);
		// With fill-after set, the view keeps the fade-in's final state once the animation ends
		// instead of reverting to its start.
		fadeInAnimation.setFillAfter(true);
		page.getRootView().setAnimation(fadeInAnimation);
		manager.setListener(listener);
		activity.setController(manager);
	}

}
