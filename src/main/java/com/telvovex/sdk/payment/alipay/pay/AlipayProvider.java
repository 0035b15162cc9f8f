/*
 * Starts an Alipay payment for a recharge order: recharge records a tracking event, builds an
 * AlipayConfig with a fixed notify URL and the order, has AlipayRequest turn it into a signed
 * order string, then runs AlipayTask on a new thread. Results come back through CallbackHandler,
 * which maps message codes to the callback's dispatch, finish or end. If signing throws
 * CodeException, no thread starts and a failure event is posted straight to the handler.
 */
package com.telvovex.sdk.payment.alipay.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.telvovex.sdk.common.callback.EventCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.payment.error.CodeException;
import com.telvovex.sdk.payment.alipay.order.AlipayConfig;
import com.telvovex.sdk.payment.factory.alipay.request.AlipayRequest;
import com.telvovex.sdk.payment.provider.RechargeRequest;
import com.miralor.client.entity.KSRechargeEntity;

/**
 * <p>
 * 支付宝支付实现接口
 * </p>
 * 
 * @see AlipayConfig
 */
public final class AlipayProvider extends RechargeRequest
{
	public AlipayProvider(Activity activity)
	{
		super(activity);
	}
	
	@Override
	public final void recharge(KSRechargeEntity rechargeEntity,
			EventCallback<KSRechargeEntity> callback)
	{
		/*
		 * Type PA : payment
		 * Status[A] : alipay
		 */
		SessionTracker.getInstance().recordEvent("pa_pay_alipay");
		AlipayConfig config = new AlipayConfig();
		config.setNotifyUrl("http://sdk.vendor.example/ws/alipay/notify");
		config.setEntity(rechargeEntity);
		AlipayRequest request = new AlipayRequest();
		request.setConfig(config);
		// Built with the no-argument Handler constructor on the calling thread, so messages are
		// delivered on that thread's Looper and the caller must have one.
		CallbackHandler mHandler = new CallbackHandler(callback);
		try
		{
			String orderInfo = request.buildSignedString();
			Runnable payRunnable = new AlipayTask(this, orderInfo, rechargeEntity, mHandler);
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
		catch (CodeException e)
		{
			SessionTracker.getInstance().recordEvent("pa_pay_alipay_order_error");
			/*
			 * Type PA : payment
			 * Status[A]OE : alipay order error
			 */
			e.printStackTrace();
			// Type 3 marks an order-building failure, while AlipayTask uses type 1 for results
			// from Alipay.
			NoxEvent event = new NoxEvent();
			event.setStatus(e.getCode());
			event.setMessage(e.getMessage());
			event.setType(3);
			mHandler.obtainMessage(1, event).sendToTarget();
		}
	}
	
	/**
	 * 将支付结果转发给回调：0 为成功，1 为失败，2 为用户取消
	 */
	static final class CallbackHandler extends Handler
	{
		private EventCallback<KSRechargeEntity> callback;
		public CallbackHandler(EventCallback<KSRechargeEntity> callback)
		{
			this.callback = callback;
		}
		@Override
		public final void handleMessage(Message msg)
		{
			int callbackType = msg.what;
			// Every sender puts a NoxEvent in obj; for code 2 the event is read but not passed to
			// end().
			NoxEvent event = (NoxEvent) msg.obj;
			switch (callbackType)
			{
			case 0:
				callback.dispatch(event);
				break;
			case 1:
				callback.finish(event);
				break;
			case 2:
				callback.end();
				break;
			default:
				break;
			}
		}
	}
}
