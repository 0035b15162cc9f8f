/*
 * Turns the discount-status answer for a single order, requested by DiscountManager.queryByOrder,
 * into one NoxEvent for that call's listener. A status other than 0 is routed to onFailure, so
 * each answer yields either a success event or a failure event.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.payment.listener.OnDiscountQueryListener;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

import java.util.ArrayList;
import java.util.List;

final class OrderQueryCallback implements ResponseCallback<KSAppActiveDiscountUserEntity> {

    private DiscountManager manager;
    private OnDiscountQueryListener listener;

    OrderQueryCallback(DiscountManager manager, OnDiscountQueryListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(ListResponse<KSAppActiveDiscountUserEntity> response) {
        // Status 0 means success. A null item list becomes an empty list, so the listener always
        // gets a list, never null.
        if (response.getStatus() == 0) {
            List<KSAppActiveDiscountUserEntity> items = response.getItems();
            if (null == items) {
                items = new ArrayList<KSAppActiveDiscountUserEntity>();
            }
            NoxEvent event = new NoxEvent(0);
            event.setType(2);
            event.setObjectList(items);
            DiscountManager.notifyQueryListener(listener, event);
        } else {
            onFailure(response);
        }
    }

    @Override
    public final void onFailure(ListResponse<KSAppActiveDiscountUserEntity> response) {
        // The failure event carries only code 2101. Nothing from the response is passed on.
        NoxEvent event = new NoxEvent(2101);
        DiscountManager.notifyQueryListener(listener, event);
    }
}
