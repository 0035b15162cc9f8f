/*
 * Receives the exclusive-balance reply for a UserFlow and sets bit 1 in exclusiveDone on arrival,
 * whatever the outcome. It then passes the reply to a new ExclusiveBalanceTask, which reuses this
 * callback as its retry listener.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnExclusiveBalanceListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppUserExclusiveEntity;

final class ExclusiveBalanceCallback implements OnExclusiveBalanceListener {
    final UserFlow flow;

    ExclusiveBalanceCallback(final UserFlow flow) {
        this.flow = flow;
    }

    @Override
    public void finish(NoxEvent<KSAppUserExclusiveEntity> noxEvent) {
        LogUtils.debug(UserFlow.TAG, "exclusiveBalance status:" + noxEvent.getStatus());

        // mark it
        flow.exclusiveDone |= flow.profileBit;

        new ExclusiveBalanceTask(this, flow.view.getActivity(), this)
                .handleResult(noxEvent);
    }
}
