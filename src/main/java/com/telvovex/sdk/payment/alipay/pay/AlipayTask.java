/*
 * Runs on the worker thread started by AlipayProvider: calls Alipay's PayTask with the signed
 * order string, wraps the raw result in AlipayResult, and posts a NoxEvent with the status,
 * message and order to the provider's handler. Code 0 is sent only for status 9000 when isSuccess
 * also holds, 2 for 6001, and 1 otherwise.
 */
package com.telvovex.sdk.payment.alipay.pay;

import com.alipay.sdk.app.PayTask;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.alipay.order.AlipayResult;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSRechargeEntity;

final class AlipayTask implements Runnable
{	
	private String orderInfo;
	private AlipayProvider owner;
	private KSRechargeEntity entity;
	private AlipayProvider.CallbackHandler handler;
	
	AlipayTask(AlipayProvider owner, String orderInfo, KSRechargeEntity entity,
			AlipayProvider.CallbackHandler handler)
	{
		this.owner = owner;
		this.orderInfo = orderInfo;
		this.entity = entity;
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		PayTask alipay = new PayTask(owner.activity);

		// pay returns its result directly, so it waits for Alipay to finish, which is why this
		// runs off the calling thread.
		String result = alipay.pay(orderInfo);
		LogUtils.debug("AlipayManager", "alipay result=" + result);
		
		AlipayResult alipayResult = new AlipayResult(result);
		
		NoxEvent event = new NoxEvent();
		event.setStatus(alipayResult.getStatus());
		event.setMessage(alipayResult.getMessage());
		event.setObject(entity);
		event.setType(1);
		
		// 9000: success, 6001: cancelled by the user
		if (alipayResult.getStatus() == 9000 && alipayResult.isSuccess())
		{
			handler.obtainMessage(0, event).sendToTarget();
		}
		else if(alipayResult.getStatus() == 6001)
		{
			handler.obtainMessage(2, event).sendToTarget();
		}
		else
		{
			handler.obtainMessage(1, event).sendToTarget();
		}
	}
}
