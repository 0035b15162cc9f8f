/*
 * Receives the verify-consume reply for a ConsumeFlow. It sets bit 1 in consumeDone so
 * ConsumeFlow.isReady counts the reply as answered, then hands the reply to a new ConsumeTask,
 * which reuses this callback as its listener on retry.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSConsumeEntity;

/**
 * Handles the verify-consume result by marking consumeDone.
 */
final class ConsumeCallback implements OnConsumeListener {
    final ConsumeFlow flow;

    ConsumeCallback(final ConsumeFlow flow) {
        this.flow = flow;
    }

    @Override
    public void finish(NoxEvent<KSConsumeEntity> noxEvent) {
        LogUtils.debug(ConsumeFlow.TAG, "consume status:" + noxEvent.getStatus());

        flow.consumeDone |= flow.profileBit;

        new ConsumeTask(this, flow.view.getActivity(), this).handleResult(noxEvent);
    }
}
