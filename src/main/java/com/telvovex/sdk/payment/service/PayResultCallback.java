/*
 * Turns each order-status query answer into a callback event and sets PayResultService's shared
 * polling and querying flags. The service's poll thread reads those flags to decide whether to
 * query again or stop. Payed status 2 ends polling with dispatch. Payed status 1 and response
 * status 1002 keep polling going with begin. Other outcomes end it with finish.
 */
package com.telvovex.sdk.payment.service;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSRechargeEntity;

import java.util.List;

final class PayResultCallback implements ResponseCallback<KSRechargeEntity> {
    private KSRechargeEntity entity;
    private PayResultService service;

    PayResultCallback(PayResultService service, KSRechargeEntity entity) {
        this.service = service;
        this.entity = entity;
    }

    @Override
    public final void onSuccess(ListResponse<KSRechargeEntity> response) {
        // Only the first item is read; any further items are ignored.
        List<KSRechargeEntity> results = response.getItems();
        if (!results.isEmpty()) {
            KSRechargeEntity result = results.get(0);
            Integer resultStatus = result.getPayedStatus();

            NoxEvent<KSRechargeEntity> event = new NoxEvent<KSRechargeEntity>();
            event.setStatus(resultStatus);
            event.setObject(result);

            // SUCCESS
            if (resultStatus.equals(2)) {
                // Clearing polling ends the poll thread's loop at its next check.
                service.polling = false;
                service.callback.dispatch(event);
                LogUtils.debug("PayResultService", "order of " + result.getOrderId() + " status = " + resultStatus + " result of SUCCESS");
            } else if (resultStatus.equals(1)) {
                service.callback.begin();
                service.polling = true;
                LogUtils.debug("PayResultService", "order of " + result.getOrderId() + " status = " + resultStatus + " result of PENDING");
            } else {
                // The whole response is passed on, so onFailure decides by the response status,
                // not by the order's payed status; any status other than 1002 ends polling with
                // finish.
                onFailure(response);
                LogUtils.debug("PayResultService", "order of " + result.getOrderId() + " status = " + resultStatus + " result of FAIL");
            }
        } else {
            LogUtils.debug("PayResultService", "order of " + entity.getOrderId() + " result of EMPTY");
            // An empty list sends finish with code 1611 but leaves polling as it was, so the
            // thread may query again.
            NoxEvent<KSRechargeEntity> event = new NoxEvent<KSRechargeEntity>(1611);
            service.callback.finish(event);
        }

        // 释放轮询信号
        service.querying = false;
    }

    @Override
    public final void onFailure(ListResponse<KSRechargeEntity> response) {
        // 1002 is treated as still pending; querying is cleared here so the next loop can query
        // again.
        if (response.getStatus() == 1002) {
            NoxEvent<KSRechargeEntity> event = new NoxEvent<KSRechargeEntity>();
            event.setStatus(1002);
            service.callback.begin();

            // set next loop
            service.polling = true;
            service.querying = false;
            LogUtils.debug("PayResultService", "order of " + this.entity.getOrderId() + " status = 1002 result of PENDING");
        } else {
            LogUtils.debug("PayResultService", "order of " + this.entity.getOrderId() + " result of FAIL");
            service.polling = false;
            // fail
            NoxEvent<KSRechargeEntity> event = new NoxEvent<KSRechargeEntity>();
            event.setStatus(response.getStatus());
            service.callback.finish(event);

            service.querying = false;
        }
    }
}
