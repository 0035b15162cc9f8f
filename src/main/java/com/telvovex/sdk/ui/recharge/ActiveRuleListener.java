/*
 * Receives the result of the active-rule query, logs its status and passes it to a new
 * ActiveRuleTask, which does the success, failure and retry handling.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnActiveRuleListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppActiveRuleEntity;

final class ActiveRuleListener implements OnActiveRuleListener {
	final RechargePage owner;

	ActiveRuleListener(RechargePage owner) {
		this.owner = owner;
	}

	@Override
    public final void finish(NoxEvent<KSAppActiveRuleEntity> res) {
		LogUtils.debug(RechargePage.TAG, "regularActive status:"
				+ res.getStatus());
		// This listener is passed as both owner and retry listener, so a retried query reports
		// back through this same callback.
		new ActiveRuleTask(this, "夜神币充值", owner.navigator, owner.activity, this)
				.handleResult(res);
	}
}
