/*
 * Handles the reply to checkConsumeCode, where only the response status matters and items are
 * never read. Status 0 yields an empty success event. Any other status on the success path is
 * replaced by 10030 and reported through onFailure.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.miralor.client.entity.KSConsumeEntity;

final class ConsumeCodeCheckCallback implements ResponseCallback<KSConsumeEntity> {
	private OnConsumeListener listener = null;

	private PaymentAgent agent = null;

	ConsumeCodeCheckCallback(PaymentAgent agent, OnConsumeListener listener) {
		this.agent = agent;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(ListResponse<KSConsumeEntity> list) {
		if (list.getStatus() == 0) {
			SessionTracker.getInstance().recordEvent("pa_success_consume_code_check");
			NoxEvent<KSConsumeEntity> event = new NoxEvent<KSConsumeEntity>(0);
			PaymentAgent.notifyResult(this.listener, event);
		} else {
			list.setStatus(10030);
			onFailure(list);
		}
	}

	@Override
	public final void onFailure(ListResponse<KSConsumeEntity> list) {
		SessionTracker.getInstance().recordEvent("pa_fail_consume_code_check");
		// The failure event carries no entity, only the status, and notifyListener2 may hold it
		// back for a token retry.
		NoxEvent<KSConsumeEntity> event = new NoxEvent<KSConsumeEntity>(list.getStatus());
		this.agent.notifyListener2(this.listener, event);
	}
}
