/*
 * Handles the recharge order result. Every handler shown here ends in onDialogError, which calls
 * RechargePage.onRechargeFinish. Success first stores the returned entity and calls
 * onRechargeSuccess, and an unknown error first calls showRechargeError. A retry resubmits the
 * presenter's recharge data.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.telvovex.sdk.ui.common.callback.BaseEventHandler;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.miralor.client.entity.KSRechargeEntity;

final class RechargeTask extends BaseEventHandler<KSRechargeEntity> {

	private OnRechargeListener listener;
	private RechargeListener owner;

	RechargeTask(RechargeListener owner, String title,
			PageManager pageContainer, Activity activity,
			OnRechargeListener listener) {
		super(title, pageContainer, activity);
		this.owner = owner;
		this.listener = listener;
	}

	@Override
    public final void onRetry() {
		// Resubmits with the page's activity and its current recharge data. The same listener is
		// passed, so the result goes through RechargeListener and a new task again.
		ContextHolder
				.getInstance()
				.getSession()
				.recharge(owner.owner.activity,
                        owner.owner.presenter.getRecharge(), listener);
	}

	/**
	 * 充值时，若返回订单号重复，交由页面单独处理
	 */
	@Override
    public final void handleResult(NoxEvent<KSRechargeEntity> res) {

		// Status 1604 skips the base handling: the orientation is restored and the flow goes
		// straight to the common finish.
		if (res.getStatus() == 1604) {
			RechargePage.restoreOrientation(owner.owner);
			onDialogError(res);
		} else {
			super.handleResult(res);
		}
	}

	@Override
    public final void onSuccess(NoxEvent<KSRechargeEntity> res) {
		// The returned entity is stored on the presenter before onRechargeSuccess runs.
		owner.owner.presenter.setRecharge(res.getObject());

		RechargePage.onRechargeSuccess(owner.owner, res);
		onDialogError(res);
	}

	@Override
    public final void onUnknownError(NoxEvent<KSRechargeEntity> res) {
		owner.owner.showRechargeError(res);
		onDialogError(res);
	}
	
	@Override
	public final void onDialogError(NoxEvent<KSRechargeEntity> res) {
		// The common end point for the handlers above.
		RechargePage.onRechargeFinish(owner.owner, res);
	}
}
