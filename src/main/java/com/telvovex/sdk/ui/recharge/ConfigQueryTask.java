/*
 * Handles the pay-channel config result, the step that follows the active-rule query. Success
 * stores the config on the presenter and reloads the recharge page. A retry loads the config
 * again, and failure forwards the event to the page.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.config.listener.OnConfigListener;
import com.telvovex.sdk.ui.common.callback.BaseResultHandler;
import com.telvovex.sdk.ui.common.page.PageManager;

final class ConfigQueryTask extends BaseResultHandler<PayChannelConfig> {

	private OnConfigListener listener;
	private ConfigFinishListener owner;

	ConfigQueryTask(ConfigFinishListener owner, String title,
			PageManager pageContainer, Activity activity,
			OnConfigListener listener) {
		super(title, pageContainer, activity);
		this.owner = owner;
		this.listener = listener;
	}

	@Override
    public final void retry() {
		// The retried result returns through the same ConfigFinishListener.
		ContextHolder.getInstance().getSession().loadConfig(listener);
	}

	@Override
    public final void onSuccess(NoxEvent<PayChannelConfig> res) {
		// The config is stored on the presenter before RechargePage.reload runs.
		owner.owner.presenter.setConfig(res.getObject());
		RechargePage.reload(owner.owner, res);
		// After the reload, onFailure also passes the event to the page's onEvent.
		onFailure(res);
	}

	@Override
	public final void onFailure(NoxEvent<PayChannelConfig> res) {
		owner.owner.onEvent(res);
	}
}
