/*
 * Handles the reply to submitConsume. The first returned item counts as success only when its
 * consume status is 2. In that case its status, order time and uid are copied onto the caller's
 * entity, which is sent back with status 0 and stat event 22. An empty list or any other consume
 * status becomes status 1503 and takes the failure path, which logs stat event 23 and routes
 * through notifyListener2.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.miralor.client.entity.KSConsumeEntity;

import java.util.List;

final class ConsumeSubmitCallback implements ResponseCallback<KSConsumeEntity> {
	private KSConsumeEntity entity = null;

	private OnConsumeListener listener = null;

	private PaymentAgent agent = null;

	ConsumeSubmitCallback(PaymentAgent agent, KSConsumeEntity entity, OnConsumeListener listener) {
		this.agent = agent;
		this.entity = entity;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(ListResponse<KSConsumeEntity> list) {
		List<KSConsumeEntity> localList = list.getItems();

		if ((localList == null) || (localList.isEmpty())) {
			list.setStatus(1503);
			onFailure(list);
		} else {
			KSConsumeEntity entity1 = localList.get(0);

			if (entity1.getConsumeStatus().intValue() == 2) {
				SessionTracker.getInstance().recordEvent("pa_success_submit_consume");
				NoxEvent<KSConsumeEntity> event = new NoxEvent<KSConsumeEntity>(0);
				this.entity.setConsumeStatus(entity1.getConsumeStatus());
				this.entity.setOrderTime(entity1.getOrderTime());
				this.entity.setUid(entity1.getUid());
				event.setObject(this.entity);
				PaymentAgent.notifyResult(this.listener, event);
				this.agent.statLogger.logEvent("22");
			} else {
				// This is the same status as the empty list, so a listener gets the same code for
				// both cases; for example, a first item with consume status 1 ends as 1503.
				list.setStatus(1503);
				onFailure(list);
			}
		}
	}

	@Override
	public final void onFailure(ListResponse<KSConsumeEntity> list) {
		SessionTracker.getInstance().recordEvent("pa_fail_submit_consume");
		this.agent.statLogger.logEvent("23");
		NoxEvent<KSConsumeEntity> event = new NoxEvent<KSConsumeEntity>(list.getStatus());
		event.setObject(this.entity);
		this.agent.notifyListener2(this.listener, event);
	}
}
