/*
 * Handles the server reply to a consume query made by PaymentAgent.consume. A reply with items
 * copies the first item's order id and goods price onto the caller's own entity and reports status
 * 0. A null or empty list is turned into status 1532 and reported like any other failure. Every
 * failure goes through notifyListener2, so a token status can start a retry.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.miralor.client.entity.KSConsumeEntity;

import java.util.List;

final class ConsumeCallback implements ResponseCallback<KSConsumeEntity> {
	private KSConsumeEntity entity = null;

	private OnConsumeListener listener = null;

	private PaymentAgent agent = null;

	ConsumeCallback(PaymentAgent agent, KSConsumeEntity entity, OnConsumeListener listener) {
		this.agent = agent;
		this.entity = entity;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(ListResponse<KSConsumeEntity> list) {
		List<KSConsumeEntity> localList = list.getItems();

		if ((localList == null) || (localList.isEmpty())) {
			list.setStatus(1532);
			onFailure(list);
		} else {
			SessionTracker.getInstance().recordEvent("pa_success_consume");
			KSConsumeEntity entity1 = localList.get(0);

			NoxEvent<KSConsumeEntity> event = new NoxEvent<KSConsumeEntity>(0);
			// The listener gets back the caller's entity, not the server's item, now carrying the
			// server's values.
			this.entity.setOrderId(entity1.getOrderId());
			this.entity.setGoodsPrice(entity1.getGoodsPrice());
			event.setObject(this.entity);
			this.listener.finish(event);
		}
	}

	@Override
	public final void onFailure(ListResponse<KSConsumeEntity> list) {
		SessionTracker.getInstance().recordEvent("pa_fail_consume");
		NoxEvent<KSConsumeEntity> event = new NoxEvent<KSConsumeEntity>(list.getStatus());
		event.setObject(this.entity);
		this.agent.notifyListener2(this.listener, event);
	}
}
