/*
 * Sets up the payment screen: finish creates a ConsumePage over the event's NoxActivity, gives a
 * NightPayView the stored consume entity and makes it the current page. It then attaches the
 * caller's listener and installs the manager as controller.
 */
package com.telvovex.sdk.ui.common.launch;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.recharge.NightPayView;
import com.miralor.client.entity.KSConsumeEntity;

final class ConsumeListener implements NoxEventListener<NoxActivity> {

	private KSConsumeEntity entity;

	private NoxEventListener listener;

	ConsumeListener(UiLauncher uiLauncher, KSConsumeEntity entity,
			NoxEventListener listener) {
		this.entity = entity;
		this.listener = listener;
	}

	public final void finish(NoxEvent<NoxActivity> event) {
		NoxActivity activity = event.getObject();
		PageManager manager = new ConsumePage( activity,
				activity);
		NightPayView page = new NightPayView(manager, activity);
		page.getPresenter().setConsume(entity);
		manager.setCurrentPage(page);
		// This is the same listener that startConsume answers with 1502 when a payment is already
		// open.
		manager.setListener(listener);
		activity.setController(manager);
	}

}
