/*
 * Front end for payment features. Most public methods record a tracking event and hand a callback
 * bound to this agent to the PaymentQueryRequest client. The callback objects report back through
 * notifyResult, notifyListener2 and the success and failure handlers here. notifyListener2 turns
 * status 10004 into a TokenRetryThread, which queues the notice and asks the session handler for a
 * new token. The agent also keeps state shared by those calls: the loaded activity rule used by
 * calculateCustomActive, the recharge status, the current pay provider and the pay service
 * connection.
 */
package com.telvovex.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.telvovex.sdk.common.ServiceContext;
import com.telvovex.sdk.common.listener.EventHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.log.LogReporter;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.telvovex.sdk.payment.cache.HistoryCache;
import com.telvovex.sdk.common.db.PageResult;
import com.telvovex.sdk.payment.log.entity.DealLogRecord;
import com.telvovex.sdk.payment.listener.OnActiveRuleListener;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.payment.listener.OnDealListListener;
import com.telvovex.sdk.payment.listener.OnExclusiveBalanceListener;
import com.telvovex.sdk.payment.listener.OnExclusiveDealLogListener;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.telvovex.sdk.payment.provider.ConsumeProvider;
import com.telvovex.sdk.payment.provider.PaymentQueryRequest;
import com.telvovex.sdk.payment.provider.RechargeRequest;
import com.telvovex.sdk.payment.service.PayResultService;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppActiveEntity;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSAppUserExclusiveEntity;
import com.miralor.client.entity.KSAppUserExclusiveLogEntity;
import com.miralor.client.entity.KSBalanceEntity;
import com.miralor.client.entity.KSConsumeEntity;
import com.miralor.client.entity.KSDealLogEntity;
import com.miralor.client.entity.KSRechargeEntity;
import com.miralor.client.entity.KSUserEntity;

import org.a.a.b.d;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class PaymentAgent extends ServiceContext {
	/**
	 * A listener and its event held until the token retry ends; with a null listener both delivery
	 * methods do nothing.
	 */
	public static final class PendingNotice<T> {
		private NoxEvent<T> event = null;
		private NoxEventListener<T> listener = null;

		public PendingNotice(NoxEventListener<T> listener, NoxEvent<T> event) {
			this.listener = listener;
			this.event = event;
		}

		public final void notifyFailed() {
			if (this.listener != null) {
				// Overwrites whatever status the event had with 1, so the listener no longer sees
				// the original status, such as 10004.
				this.event.setStatus(1);
				this.listener.finish(this.event);
			}
		}

		public final void notifyFinish() {
			if (this.listener != null)
				this.listener.finish(this.event);
		}
	}

	/**
	 * Started by notifyListener2 for an event with status 10004. It only queues the notice and
	 * posts a token request; the queue is emptied by notifyPending.
	 */
	public static final class TokenRetryThread<T> extends Thread {
		/**
		 * LOCK guards PENDING, which is static and so shared by every retry thread whatever its
		 * type parameter, so notices from different requests wait on one outcome.
		 */
		static final Object LOCK = new Object();

		static List<PendingNotice<?>> PENDING = new ArrayList<PendingNotice<?>>();
		private KSUserEntity user = null;

		private NoxEventListener<T> listener = null;

		private NoxEvent<T> event = null;

		private SdkContext session = null;

		public TokenRetryThread(SdkContext sdk,	NoxEventListener<T> listener, NoxEvent<T> event) {
			// The user is read at construction, so run clears the access token of the user current
			// at that moment.
			this.user = sdk.getUser();
			this.listener = listener;
			this.event = event;
			this.session = sdk;
		}

		private void enqueue() {
			synchronized (LOCK) {
				PENDING.add(new PendingNotice<T>(this.listener, this.event));
			}
		}

		// Delivers every queued notice; a non-zero status marks them as failed.
		void notifyPending(int status) {
			synchronized (LOCK) {
				LogUtils.debug("notifyListenerForTokenValid", "list size:" + PENDING.size());
				if (status == 0) {
					// Removing index 0 each time delivers notices in the order they were queued,
					// and the whole drain runs under LOCK, so other threads trying to enqueue wait
					// until it ends.
					while (PENDING.size() > 0) {
						PendingNotice<?> notice = PENDING.get(0);
						PENDING.remove(0);
						notice.notifyFinish();
					}
				} else {
					while (PENDING.size() > 0) {
						PendingNotice<?> notice = PENDING.get(0);
						PENDING.remove(0);
						notice.notifyFailed();
					}
				}
			}
		}

		// Queues the notice and requests a new access token unless a request is already pending.
		@Override
		public final void run() {
			if (this.session.getHandler().hasMessages(113)) {
				enqueue();
			} else {
				// The notice is queued before the message is sent, so it is already in PENDING
				// when any reply to message 113 drains the list.
				enqueue();
				this.user.setAccessToken(null);
				LoginResultForwarder callback = new LoginResultForwarder(this);
				// Message 113 carries a LoginResultForwarder built on this thread as its object.
				this.session.getHandler().obtainMessage(113, callback).sendToTarget();
			}
		}
	}

	/**
	 * Pay provider that RechargeCallback creates for non-QR pay types; each such recharge replaces
	 * it.
	 */
	RechargeRequest payer = null;

	/**
	 * Set by onActiveSuccess from the first returned item and cleared by onActiveFail;
	 * calculateCustomActive reads it, so queryActiveRule must have succeeded first.
	 */
	KSAppActiveEntity activeRule = null;
	PaymentQueryRequest paymentApi = null;

	/**
	 * Local store of deal records: onDealListSuccess fills it and queryDealPage reads pages from
	 * it.
	 */
	HistoryCache dealService = null;

	/**
	 * Held between bindPayService and unbindPayService; null means there is nothing to unbind.
	 */
	private ServiceConnection payResultConnection = null;
	LogReporter statLogger = null;
	// Recharge state: 1601 while a recharge runs, 1611 after a failed one, 0 once the pay service answered.
	int status = 0;

	public PaymentAgent(SdkContext sdk, Context ctx, KSAppEntity app) {
		super(sdk, ctx, app);
		this.paymentApi = new PaymentQueryRequest(sdk);

		new ConsumeProvider(sdk);
		this.dealService = new HistoryCache(sdk);
		this.statLogger = LogReporter.getInstance(sdk);
	}

	final void updateStatus(int status) {
		this.status = status;
	}

	final SdkContext getSdkContext() {
		return this.sdk;
	}

	static <T> void notifyResult(NoxEventListener<T> listener, NoxEvent<T> event) {
		ServiceContext.notifyListener(listener, event);
	}

	/**
	 * Returns -1 when no rule is loaded or the rule text is empty, which is the same value
	 * evalRule gives when evaluation fails, so callers see one code for both.
	 */
	public final long calculateCustomActive(long amount) {
		SessionTracker.getInstance().recordEvent("pa_cal_custom_active");
		if ((this.activeRule != null) && (this.activeRule.getRule() != null) && !"".equals(this.activeRule.getRule()))
			return evalRule(amount, this.activeRule.getRule());
		else {
			return -1L;
		}
	}

	public final PageResult<KSDealLogEntity> queryDealPage(PageResult<KSDealLogEntity> logHolder) {
		SessionTracker.getInstance().recordEvent("pa_query_deal_list");
		// Reads only from the local deal cache for the current user's uid, with no server call, so
		// queryDealList must have stored records first.
		return this.dealService.queryPage(this.sdk.getUser().getUid(), logHolder.getPage(), logHolder.getPageSize());
	}

	public final void unbindPayService() {
		SessionTracker.getInstance().recordEvent("pa_unbind_pay_service");
		// Stops the service, unbinds, then clears the field, so a second call finds null and does
		// nothing; an exception from stop or unbind is swallowed and leaves the field set.
		if (this.payResultConnection != null)
			try {
				LogUtils.debug("NoxPaymentAgent", "unbind");

				PayResultService.stop();
				this.context.getApplicationContext().unbindService(this.payResultConnection);
				this.payResultConnection = null;
			} catch (Exception localException) {
			}
	}

	public final void queryExclusiveDealLog(int start, int len, KSAppUserExclusiveEntity exlusive,
			OnExclusiveDealLogListener listener) {
		KSAppUserExclusiveLogEntity entity = new KSAppUserExclusiveLogEntity();
		entity.setPageNum(start);
		entity.setPageSize(len);
		entity.setExKey(exlusive.getExKey());
		SessionTracker.getInstance().recordEvent("pa_exclusive_deal_log");
		this.paymentApi.queryExclusiveLog(entity, new ExclusiveDealLogCallback(this, listener));
	}

	public final void consume(int type, KSConsumeEntity consume, OnConsumeListener listener) {
		SessionTracker.getInstance().recordEvent("pa_consume");
		this.statLogger.logEvent("21");
		ConsumeCallback callback = new ConsumeCallback(this, consume, listener);

		// Type 1 uses queryConsume; any other value uses queryConsumeDetail with the same
		// callback.
		if (type == 1)
			this.paymentApi.queryConsume(consume, callback);
		else
			this.paymentApi.queryConsumeDetail(consume, callback);
	}

	public final void recharge(Activity activity, KSRechargeEntity recharge, int payType,
			OnRechargeListener listener) {
		SessionTracker.getInstance().recordEvent("pa_recharge");
		this.status = 1601;
		this.statLogger.logEvent("17");
		this.paymentApi.queryRecharge(recharge, payType,
				new RechargeCallback(this, activity, recharge, listener));
	}

	public final void bindPayService(EventHolder<KSRechargeEntity> holder) {
		SessionTracker.getInstance().recordEvent("pa_bind_pay_service");
		KSRechargeEntity entity = holder.getObject();
		PayServiceCallback callback = new PayServiceCallback(this, holder, entity);
		Intent intent = new Intent(this.context, PayResultService.class);
		// The service receives the recharge entity as the extra rechargeEntity; flag 1 is
		// Context.BIND_AUTO_CREATE, so binding creates the service if it is not running.
		intent.putExtra("rechargeEntity", entity);
		// Stored so unbindPayService can release it; a later bind replaces the field.
		this.payResultConnection = new PayResultService.PayServiceConnection(this.sdk, callback);
		this.context.getApplicationContext().bindService(intent, this.payResultConnection, 1);
	}

	public final void consumeVerifyCode(OnPhonePswdListener listener) {
		SessionTracker.getInstance().recordEvent("pa_consume_verify_code");
		this.paymentApi.queryConsumeRecord(new VerifyCodeCallback(this, listener));
	}

	public final void queryActiveRule(OnActiveRuleListener listener) {
		SessionTracker.getInstance().recordEvent("pa_active");
		this.paymentApi.queryActive(new AppActiveCallback(this, listener));
	}

	public final void queryBalance(OnBalanceListener listener) {
		SessionTracker.getInstance().recordEvent("pa_balance");
		this.paymentApi.queryBalance(new BalanceCallback(this, listener));
	}

	public final void queryDealList(OnDealListListener listener) {
		SessionTracker.getInstance().recordEvent("pa_deal_list");
		this.paymentApi.queryDealLog(new DealListCallback(this, listener));
	}

	public final void queryExclusiveBalance(OnExclusiveBalanceListener listener) {
		SessionTracker.getInstance().recordEvent("pa_exclusive_balance");
		this.paymentApi.queryExclusive(new ExclusiveBalanceCallback(this, listener));
	}


	public final void submitConsume(KSConsumeEntity consume, int type, OnConsumeListener listener) {
		SessionTracker.getInstance().recordEvent("pa_submit_consume");
		this.paymentApi.queryConsumeList(consume, type, new ConsumeSubmitCallback(this, consume, listener));
	}

	public final void checkConsumeCode(KSConsumeEntity entity, OnConsumeListener listener) {
		SessionTracker.getInstance().recordEvent("pa_consume_code_check");
		this.paymentApi.queryConsumeSummary(entity, new ConsumeCodeCheckCallback(this, listener));
	}

	/**
	 * Routes failures reported by the callbacks. Status 10004 starts a TokenRetryThread, which
	 * holds the event until the token outcome is known; any other status is passed straight on.
	 * For example, onBalanceFail with 1712 notifies at once, while 10004 is queued.
	 */
	protected final <T> void notifyListener2(NoxEventListener<T> listener, NoxEvent<T> e) {
		LogUtils.debug("notifyListenerForTokenValid", this.sdk.getUser().getAccessToken() == null ? "null"
				: "present");
		if (e.getStatus() == 10004)
			new TokenRetryThread<T>(this.sdk, listener, e).start();
		else
			ServiceContext.notifyListener(listener, e);
	}

	/**
	 * Starts the regular-rule query before looking at the items, so it runs even when the list is
	 * empty, and the listener can then get both the failure below and the regular-rule event. A
	 * non-empty list only stores the first item as activeRule and sends no event from here.
	 */
	void onActiveSuccess(ListResponse<KSAppActiveEntity> list, OnActiveRuleListener listener) {
		SessionTracker.getInstance().recordEvent("pa_success_custom_active");
		SessionTracker.getInstance().recordEvent("pa_regular_active");
		this.paymentApi.queryRegularActive(new AppActiveRuleCallback(this, listener));
		List<KSAppActiveEntity> items = list.getItems();
		if (!items.isEmpty()) {
			this.activeRule = items.get(0);
		} else {
			// Status 1 marks an empty activity list; onActiveFail then clears activeRule.
			list.setStatus(1);
			onActiveFail(list, listener);
		}
	}

	void onBalanceSuccess(ListResponse<KSBalanceEntity> list, OnBalanceListener listener) {
		SessionTracker.getInstance().recordEvent("pa_success_balance");
		List<KSBalanceEntity> items = list.getItems();
		if (items != null && !items.isEmpty()) {
			KSBalanceEntity entity = items.get(0);
			NoxEvent event = new NoxEvent(0);
			event.setObject(entity);
			listener.finish(event);
		} else {
			// A null or empty list becomes status 1712 and goes through onBalanceFail and so
			// through notifyListener2.
			list.setStatus(1712);
			onBalanceFail(list, listener);
		}
	}

	void onDealListSuccess(ListResponse<KSDealLogEntity> list, OnDealListListener listener) {
		SessionTracker.getInstance().recordEvent("pa_success_deal_list");
		List<KSDealLogEntity> items = list.getItems();
		List<DealLogRecord> records = new ArrayList<DealLogRecord>();
		// Copies each server entity field by field into a DealLogRecord; the listener gets no
		// records, only whether storing them worked.
		for (KSDealLogEntity entity : items) {
			DealLogRecord record = new DealLogRecord();
			record.setId(entity.getId());
			record.setUid(entity.getUid());
			record.setChangeCoin(entity.getChangeCoin());
			record.setOrderId(entity.getOrderId());
			record.setDealType(entity.getDealType());
			record.setNote(entity.getNote());
			record.setAppId(entity.getAppId());
			record.setCreateTime(entity.getCreateTime());
			record.setRechargeMoney(entity.getRechargeMoney());
			record.setAppName(entity.getAppName());
			record.setRechargeType(entity.getRechargeType());
			record.setRechargeTypeName(entity.getRechargeTypeName());
			records.add(record);
		}
		// Status 0 when insertAll reports success and 1803 otherwise; the records are read back
		// with queryDealPage.
		ServiceContext.notifyListener(listener, this.dealService.insertAll(records) ? new NoxEvent(0) : new NoxEvent(1803));
	}

	void onExclusiveBalanceSuccess(ListResponse<KSAppUserExclusiveEntity> list,
			OnExclusiveBalanceListener listener) {
		SessionTracker.getInstance().recordEvent("pa_success_exclusive_balance");
		List<KSAppUserExclusiveEntity> items = list.getItems();
		if (items != null && !items.isEmpty()) {
			KSAppUserExclusiveEntity entity = items.get(0);
			NoxEvent event = new NoxEvent(0);
			event.setObject(entity);
			listener.finish(event);
		} else {
			// A null or empty list becomes status 1722.
			list.setStatus(1722);
			onExclusiveBalanceFail(list, listener);
		}
	}

	void onExclusiveDealLogSuccess(ListResponse list, OnExclusiveDealLogListener listener) {
		SessionTracker.getInstance().recordEvent("pa_success_exclusive_deal_log");
		List items = list.getItems();
		NoxEvent event = new NoxEvent(0);
		// The listener gets whatever list the response holds, even an empty one, with status 0.
		event.setObjectList(items);
		listener.finish(event);
	}

	void onRegularActiveSuccess(ListResponse list, OnActiveRuleListener listener) {
		SessionTracker.getInstance().recordEvent("pa_success_regular_active");
		List items = list.getItems();
		NoxEvent event = new NoxEvent(0);
		// Type 2 marks this event as the regular-rule list; it is the only event in this class
		// given a type.
		event.setType(2);
		event.setObjectList(items);
		ServiceContext.notifyListener(listener, event);
	}

	void onActiveFail(ListResponse<KSAppActiveEntity> list, OnActiveRuleListener listener) {
		SessionTracker.getInstance().recordEvent("pa_fail_custom_active");
		// Clearing the rule makes calculateCustomActive return -1 until a later query succeeds.
		this.activeRule = null;
		NoxEvent e = new NoxEvent(list.getStatus());
		notifyListener2(listener, e);
	}

	void onBalanceFail(ListResponse<KSBalanceEntity> list, OnBalanceListener listener) {
		SessionTracker.getInstance().recordEvent("pa_fail_balance");
		NoxEvent e = new NoxEvent(list.getStatus());
		notifyListener2(listener, e);
	}

	void onExclusiveBalanceFail(ListResponse<KSAppUserExclusiveEntity> list,
			OnExclusiveBalanceListener listener) {
		SessionTracker.getInstance().recordEvent("pa_fail_exclusive_balance");

		NoxEvent e2 = new NoxEvent(list.getStatus());
		notifyListener2(listener, e2);
	}

	void onRechargeFail(ListResponse<KSRechargeEntity> list, OnRechargeListener listener) {
		SessionTracker.getInstance().recordEvent("pa_fail_recharge");

		NoxEvent<KSRechargeEntity> e = new NoxEvent<KSRechargeEntity>(list.getStatus());
		notifyListener2(listener, e);
	}

	void onDealListFail(ListResponse list, OnDealListListener listener) {
		SessionTracker.getInstance().recordEvent("pa_fail_deal_list");
		notifyListener2(listener, new NoxEvent(list.getStatus()));
	}

	void onExclusiveDealLogFail(ListResponse list, OnExclusiveDealLogListener listener) {
		SessionTracker.getInstance().recordEvent("pa_fail_exclusive_deal_log");
		notifyListener2(listener, new NoxEvent(list.getStatus()));
	}

	void onRegularActiveFail(ListResponse list, OnActiveRuleListener listener) {
		SessionTracker.getInstance().recordEvent("pa_fail_regular_active");
		notifyListener2(listener, new NoxEvent(list.getStatus()));
	}

	// Evaluates the activity rule with the amount bound to "money"; -1 if evaluation fails.
	private static long evalRule(long amount, String rule) {
		long value = -1L;
		try {
			List<d> formula = new ArrayList<d>();
			formula.add(d.a("money", Long.valueOf(amount)));
			double result = Double.valueOf(ViewUtils.evaluate(rule, formula).toString()).doubleValue();
			// Rounds to two places with mode 4 (HALF_UP), which clears the double's noise, and then
			// truncates to a whole number; 12.5 gives 12 and 28.999999999999996 gives 29.
			value = new BigDecimal(result)
					.setScale(2, 4).longValue();
		} catch (Exception localException) {
		}
		return value;
	}
}
