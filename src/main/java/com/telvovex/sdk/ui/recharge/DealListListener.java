/*
 * Receives the deal log query result, logs its status and hands the event to a new DealListTask.
 * It passes itself both as owner, so the task can reach the page, and as the listener that the
 * task's retry sends with a new query.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnDealListListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSDealLogEntity;

final class DealListListener implements OnDealListListener {

    final DealListPage page;

    DealListListener(DealListPage page) {
        this.page = page;
    }

    @Override
    public final void finish(NoxEvent<KSDealLogEntity> event) {
        LogUtils.debug(DealListPage.logTag, "dealList status:" + event.getStatus());
        new DealListTask(this, "星河币明细", page.navigator, page.activity, this).handleResult(event);
    }
}
