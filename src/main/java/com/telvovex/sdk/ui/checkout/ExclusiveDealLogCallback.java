/*
 * Receives a page of the exclusive deal log and sets maskBit in the flow state before building
 * ExclusiveDealLogTask, so that task always finds ExclusiveDealFlow.isReady true. This callback is
 * also the task's retry listener.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnExclusiveDealLogListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppUserExclusiveLogEntity;

final class ExclusiveDealLogCallback implements OnExclusiveDealLogListener {

    final ExclusiveDealFlow flow;

    ExclusiveDealLogCallback(final ExclusiveDealFlow flow) {
        this.flow = flow;
    }

    @Override
    public void finish(NoxEvent<KSAppUserExclusiveLogEntity> noxEvent) {
        LogUtils.debug(ExclusiveDealFlow.TAG, "exclusiveDealLog status:" + noxEvent.getStatus());

        // mark it
        flow.state |= flow.maskBit;

        new ExclusiveDealLogTask(this, flow.view.getActivity(), this).handleResult(noxEvent);
    }
}
