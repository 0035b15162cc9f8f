/*
 * Receives a page of discount history, logs its status and passes it to a new DiscountQueryTask,
 * using itself as the listener for any retry. Unlike the other callbacks in this package, it sets
 * no completion flag.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnDiscountQueryListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

final class DiscountQueryCallback implements OnDiscountQueryListener {

    final DiscountFlow flow;

    DiscountQueryCallback(final DiscountFlow flow) {
        this.flow = flow;
    }

    @Override
    public void finish(NoxEvent<KSAppActiveDiscountUserEntity> noxEvent) {
        LogUtils.debug(DiscountFlow.TAG, "getHistoryDiscountList status:" + noxEvent.getStatus());

        new DiscountQueryTask(this, flow.view.getActivity(), this).handleResult(noxEvent);
    }
}
