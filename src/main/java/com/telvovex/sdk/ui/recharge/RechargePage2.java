/*
 * Shows a BindPhoneView as a full-screen page with its tip hidden. The page uses a ForwardingPage
 * presenter, and its own listeners handle the view's events and its close action. Each event
 * re-initialises the view after the base handling. The back key is consumed in every case, but the
 * page only closes when binding is not forced.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.widget.BindPhoneView;

public final class RechargePage2 extends Page {
	BindPhoneView view;

	public RechargePage2(PageManager pageContainer, Activity activity) {
		super(pageContainer, activity);
	}

	@Override
	protected final View createView(PageManager pageContainer, Activity activity) {
		// The ForwardingPage is given this page in both arguments.
		presenter = new ForwardingPage(this, this);
		view = new BindPhoneView(activity);
		// 指定展示界面的宽和高
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layout);
		view.hideTip();
		view.setEventListener(new PageExitListener(this));
		view.setCloseListener(new ConditionalExitListener(this));
		return view;
	}

	@Override
	public final Page recreate() {
		return new RechargePage2(navigator, activity);
	}

	@Override
	public final void onEvent(NoxEvent event) {
		super.onEvent(event);
		// The view is re-initialised after the base Page has handled the event.
		view.init(activity);
	}

	@Override
	public final boolean onBackPressed() {
		// When binding is forced, back leaves the page open. Otherwise the view is reset, event
		// 1145 is set on the navigator and the page is removed.
		if (!ContextHolder.getInstance().getSession().getUiPanel()
				.isForceBind()) {
			view.reset();
			navigator.setEvent(new NoxEvent(1145));
			navigator.removePage(this);
		}
		// Always returns true, so the back key is consumed even when the page stays open.
		return true;
	}

}
