/*
 * Receives the recharge result, logs its status, dismisses the page's loading state and passes the
 * result to a new RechargeTask, with itself as the retry listener.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSRechargeEntity;

final class RechargeListener implements OnRechargeListener {
	final RechargePage owner;

	RechargeListener(RechargePage owner) {
		this.owner = owner;
	}

	@Override
    public final void finish(NoxEvent<KSRechargeEntity> res) {
		LogUtils.debug(RechargePage.TAG, "recharge status:" + res.getStatus());
		// dismissLoading runs for every status, before any result handling.
		RechargePage.dismissLoading(owner, res);
		new RechargeTask(this, "夜神充值", owner.getPageContainer(),
				owner.getActivity(), this).handleResult(res);
	}
}
