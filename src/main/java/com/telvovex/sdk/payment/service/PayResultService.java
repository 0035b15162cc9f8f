/*
 * Polls for an order's payment status inside a bound service. onBind reads the recharge entity
 * from the intent and prepares an OrderPollThread around a PayResultCallback. PayServiceConnection
 * then calls startPolling, which stores the session and the caller's callback and starts the
 * thread. The thread keeps at most one query in flight, guarded by querying, and sleeps between
 * rounds by an interval table. PayResultCallback sets polling and querying from each answer. The
 * loop ends when polling is cleared, when stop() is called, or on timeout, which reports status
 * 1615 through the same callback.
 */
package com.telvovex.sdk.payment.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.async.ApiTask;
import com.telvovex.sdk.common.callback.EventCallback;
import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.common.NoxStatusMsg;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.common.task.EntityHolder;
import com.telvovex.sdk.payment.request.RechargeSelectorRequest;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSRechargeEntity;

public class PayResultService extends Service {
    /**
     * Static, so stop() ends the loop of any running poll thread at its next check, not just one
     * instance's.
     */
    private static boolean stopped = false;
    /**
     * Set by PayResultCallback: false ends the poll loop, true lets it go on.
     */
    boolean polling = true;
    /**
     * True while a query is in flight; the thread sends no new query until the callback clears it.
     */
    boolean querying = false;
    private SdkContext session;
    EventCallback<KSRechargeEntity> callback;
    private final IBinder binder = new PayBinder();
    private OrderPollThread pollThread;

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.debug("PayResultService", "OnBind");
        // If the extra is missing this is null, and the thread then sends no queries.
        KSRechargeEntity entity = (KSRechargeEntity) intent.getSerializableExtra("rechargeEntity");
        PayResultCallback callback = new PayResultCallback(PayResultService.this, entity);

        pollThread = new OrderPollThread(entity, callback);

        if (null != entity) {
            int payedType = entity.getPayedType();
            // For payed types 25 and 26, polling is stretched to 240 rounds of 5000 ms, about 20
            // minutes, instead of the default four intervals.
            if ((payedType == 26 || payedType == 25) && null != pollThread) {
                pollThread.extendRetries(240);

                int[] intervals = new int[240];
                for (int index = 0; index < intervals.length; index++) {
                    intervals[index] = 5000; // 5s间隔
                }
                pollThread.setIntervals(intervals);
            }
        }

        return binder;
    }

    @Override
    public void onCreate() {
        LogUtils.debug("PayResultService", "OnCreate");
        super.onCreate();
    }

    public static void stop() {
        stopped = true;
    }

    /**
     * Must run once per bind: a Thread can be started only once, so a second call on the same
     * thread throws IllegalThreadStateException.
     */
    public final void startPolling(SdkContext session, EventCallback<KSRechargeEntity> callback) {
        this.session = session;
        this.callback = callback;
        // stopped is reset before the thread starts, so a stop() from the previous run cannot end
        // the new loop on its first check.
        stopped = false;
        PayResultService.this.pollThread.start();
    }

    public final class PayBinder extends Binder {
        // Lets a bound client reach the running service.
        final PayResultService service = PayResultService.this;
    }

    public final class OrderPollThread extends Thread {
        private KSRechargeEntity entity;
        private ResponseCallback<KSRechargeEntity> callback;
        private PayResultService service = PayResultService.this;
        private int retryCount = 0, maxRetries = 3;
        private int[] intervals;

        public OrderPollThread(KSRechargeEntity entity, ResponseCallback<KSRechargeEntity> callback) {
            this.entity = entity;
            this.callback = callback;
            this.retryCount = 0;
        }

        public final void extendRetries(int length) {
            this.maxRetries = 240;
        }

        public final void setIntervals(int[] intervals) {
            this.intervals = intervals;
        }

        @Override
        public final void run() {
            intervals = null == intervals || 0 == intervals.length ? new int[] {500, 1500, 3500, 5500} : intervals;

            boolean timeout = false;
            while (service.polling && !PayResultService.stopped) {
                // While an earlier query is still pending, this round sends nothing but still
                // sleeps and is still counted.
                if (this.entity != null && !service.querying) {
                    LogUtils.debug("PayResultService", "ask index of " + retryCount);
                    // The event name carries the round number; for example, the third round
                    // records pa_pay_service_ask2.
                    SessionTracker.getInstance().recordEvent("pa_pay_service_ask" + retryCount);

                    // begin request
                    service.querying = true;
                    // The request carries only the order id in a new entity, and its answer goes
                    // to the PayResultCallback built in onBind.
                    RechargeSelectorRequest request = new RechargeSelectorRequest(service.session);
                    request.setListener(callback);
                    EntityHolder holder = new EntityHolder();
                    KSRechargeEntity form = new KSRechargeEntity();
                    form.setOrderId(entity.getOrderId());
                    holder.setEntity(form);
                    request.executeOnExecutor(ApiTask.getExecutor(), holder);

                    // 用尽轮询机会
                    if (retryCount >= maxRetries) {
                        // Wait for the last query to finish before deciding on a timeout.
                        while (service.querying && service.polling && !PayResultService.stopped) {
                            try {
                                // The index is capped at the table's last entry; for example,
                                // round 3 with the default table sleeps 5500 ms.
                                Thread.sleep(intervals[Math.min(retryCount, intervals.length - 1)]);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // A timeout is reported only if the last answer left polling on, as a
                        // pending status does.
                        timeout = service.polling && !PayResultService.stopped;
                        break;
                    }
                }

                try {
                    // With the default table of 500, 1500, 3500 and 5500 ms and maxRetries 3,
                    // rounds 0 to 2 sleep 500, 1500 and 3500 ms. Round 3 either queries and waits,
                    // or finds a query pending and sleeps 5500 ms. Round 4 then queries and waits,
                    // or times out here.
                    if (retryCount >= intervals.length) {
                        LogUtils.debug("PayResultService", "asking timeout when run count " + retryCount);
                        timeout = true;
                        break;
                    } else {
                        LogUtils.debug("PayResultService", "sleep time of " + intervals[retryCount]);
                        Thread.sleep(intervals[retryCount]);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // 请求次数累加
                retryCount++;
            }

            // 轮询超时
            if (timeout) {
                LogUtils.debug("PayResultService", "PAY ASK TIME OUT");
                SessionTracker.getInstance().recordEvent("pa_timeout_pay_service_ask");
                ListResponse<KSRechargeEntity> response = new ListResponse<KSRechargeEntity>();
                response.setStatus(1615);
                response.setData(NoxStatusMsg.getMsg(1615));
                callback.onFailure(response);
            }
        }
    }

    public static final class PayServiceConnection implements ServiceConnection {
        private SdkContext session;
        private EventCallback<KSRechargeEntity> callback;

        public PayServiceConnection(SdkContext session, EventCallback<KSRechargeEntity> callback) {
            this.session = session;
            this.callback = callback;
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.debug("PayResultService", "onServiceConnected()");

            // The cast holds only when the binder is this service's own PayBinder, as with an
            // in-process binding.
            PayBinder binder = (PayBinder) service;
            binder.service.startPolling(this.session, this.callback);
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            LogUtils.debug("PayResultService", "onServiceDisconnected()");
        }
    }
}
