/*
 * Receives the balance query reply for a UserFlow. It records that the reply arrived and hands it
 * to a new BalanceTask, which handles success, error and retry.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSBalanceEntity;

final class BalanceCallback implements OnBalanceListener {
    final UserFlow flow;

    BalanceCallback(final UserFlow flow) {
        this.flow = flow;
    }

    @Override
    public void finish(NoxEvent<KSBalanceEntity> noxEvent) {
        LogUtils.debug(UserFlow.TAG, "balance status:" + noxEvent.getStatus());

        // Sets bit 1 whether or not the query succeeded, so UserFlow.isComplete counts a failed
        // balance reply as answered.
        flow.balanceDone |= flow.profileBit;

        new BalanceTask(this, flow.view.getActivity(), this).handleResult(noxEvent);
    }
}
