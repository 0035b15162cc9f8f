/*
 * Turns the answer to a paged DiscountManager.queryPage request into one NoxEvent for that call's
 * listener. onSuccess forwards non-zero statuses to onFailure, so the listener sees a single
 * outcome per answer.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.payment.listener.OnDiscountQueryListener;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

import java.util.ArrayList;
import java.util.List;

final class PageQueryCallback implements ResponseCallback<KSAppActiveDiscountUserEntity> {

    private DiscountManager manager;
    private OnDiscountQueryListener listener;

    PageQueryCallback(DiscountManager manager, OnDiscountQueryListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(ListResponse<KSAppActiveDiscountUserEntity> response) {
        // Only status 0 counts as success. A null item list is replaced by an empty one, so an
        // empty page and a missing page both arrive as an empty list.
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
        // Built with code 2101 and no item list, whatever the response held.
        NoxEvent event = new NoxEvent(2101);
        DiscountManager.notifyQueryListener(listener, event);
    }
}
