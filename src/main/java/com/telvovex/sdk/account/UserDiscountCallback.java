/*
 * Turns the answer to DiscountManager.queryUserDiscounts into one NoxEvent for that call's
 * listener. The success path checks for status 0 and otherwise hands the response to onFailure, so
 * each answer becomes one event.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.payment.listener.OnDiscountQueryListener;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

import java.util.ArrayList;
import java.util.List;

final class UserDiscountCallback implements ResponseCallback<KSAppActiveDiscountUserEntity> {

    private DiscountManager manager;
    private OnDiscountQueryListener listener;

    UserDiscountCallback(DiscountManager manager, OnDiscountQueryListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(ListResponse<KSAppActiveDiscountUserEntity> response) {
        // Status 0 is success. The items are wrapped in an event of type 2, and null becomes an
        // empty list, so the listener never receives null.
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
        // The failure event carries code 2101 only, and the response details are dropped.
        NoxEvent event = new NoxEvent(2101);
        DiscountManager.notifyQueryListener(listener, event);
    }
}
