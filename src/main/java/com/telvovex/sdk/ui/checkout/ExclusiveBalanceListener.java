/*
 * Receives the exclusive balance reply, logs its status and marks exclusiveDone. It then passes
 * the event to a new ExclusiveBalanceTask2, which stores the result, retries or reports to
 * checkAllDone.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnExclusiveBalanceListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppUserExclusiveEntity;

final class ExclusiveBalanceListener implements OnExclusiveBalanceListener {
    final ConsumeFlow owner;

    ExclusiveBalanceListener(ConsumeFlow owner) {
        this.owner = owner;
    }

    @Override
    public final void finish(NoxEvent<KSAppUserExclusiveEntity> event) {
        LogUtils.debug( ConsumeFlow.TAG , "exclusiveBalance status:" + event.getStatus() );
        // Marks exclusiveDone with profileBit before the outcome is known, so a failed request is
        // also recorded.
        owner.exclusiveDone |= owner.profileBit;
        // The listener itself is passed as the retry target.
        new ExclusiveBalanceTask2( this , owner.view.getActivity() , this ).handleResult( event );
    }
}
