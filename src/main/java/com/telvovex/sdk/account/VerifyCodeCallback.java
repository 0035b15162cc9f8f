/*
 * Reports the outcome of consumeVerifyCode to an OnPhonePswdListener: status 0 on success and a
 * fixed 1451 on failure, whatever the server's status was. The response items are never read, and
 * a null listener gets nothing.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.miralor.client.entity.KSConsumeEntity;

final class VerifyCodeCallback implements ResponseCallback<KSConsumeEntity> {
	private OnPhonePswdListener listener = null;

	VerifyCodeCallback(PaymentAgent paymentAgent, OnPhonePswdListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onSuccess(ListResponse<KSConsumeEntity> list) {
		if (this.listener != null) {
			SessionTracker.getInstance().recordEvent(
					"pa_success_consume_verify_code");

			NoxEvent event = new NoxEvent(0);
			this.listener.finish(event);
		}
	}

	@Override
	public final void onFailure(ListResponse<KSConsumeEntity> list) {
		if (this.listener != null) {
			SessionTracker.getInstance().recordEvent(
					"pa_fail_consume_verify_code");

			// Sent straight to the listener, so a 10004 status here never starts PaymentAgent's
			// token retry.
			NoxEvent event = new NoxEvent(
					1451);
			this.listener.finish(event);
		}
	}
}
