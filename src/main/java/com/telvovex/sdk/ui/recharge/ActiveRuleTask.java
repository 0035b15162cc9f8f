/*
 * Handles the result of the active-rule query for the recharge page. On success it stores the
 * rules on the presenter and starts the pay-channel config load, whose result goes to
 * ConfigFinishListener and ConfigQueryTask. On failure it forwards the event to the page, and a
 * retry repeats the query. The chain runs in order: rules, then config, then page reload.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnActiveRuleListener;
import com.telvovex.sdk.ui.common.callback.BaseResultHandler;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.presenter.RechargePresenter;
import com.miralor.client.entity.KSAppActiveRuleEntity;

final class ActiveRuleTask extends BaseResultHandler<KSAppActiveRuleEntity> {

	private OnActiveRuleListener listener;
	private ActiveRuleListener owner;

	ActiveRuleTask(ActiveRuleListener owner, String title,
			PageManager pageContainer, Activity activity,
			OnActiveRuleListener listener) {
		super(title, pageContainer, activity);
		this.owner = owner;
		this.listener = listener;
	}

	@Override
    public final void retry() {
		// The retry reuses the original listener, so the new result comes back through
		// ActiveRuleListener and a new task.
		ContextHolder.getInstance().getSession().queryActiveRule(listener);
	}

	@Override
    public final void onSuccess(NoxEvent<KSAppActiveRuleEntity> res) {
		// The rules are on the presenter before the config request is issued, so they are already
		// in place when ConfigQueryTask runs.
		owner.owner.getPresenter()
				.setRules(res.getObjectList());
		// 规则加载完成后继续查询配置
		ContextHolder.getInstance().getSession()
				.loadConfig(RechargePage.createConfigListener(owner.owner));
	}

	@Override
	public final void onFailure(NoxEvent<KSAppActiveRuleEntity> res) {
		// On failure the original event goes to the page's onEvent, and no config load follows.
		owner.owner.onEvent(res);
	}
}
