/*
 * Receives the balance query reply and records in balanceDone that a reply arrived. It then passes
 * the event to a new BalanceTask2, which stores the result, retries or reports to checkAllDone.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSBalanceEntity;

final class BalanceListener implements OnBalanceListener {
    final ConsumeFlow owner;

    BalanceListener(ConsumeFlow owner) {
        this.owner = owner;
    }

    @Override
    public final void finish(NoxEvent<KSBalanceEntity> event) {
        LogUtils.debug( ConsumeFlow.TAG , "balance status:" + event.getStatus() );
        // This is set on every reply, whatever the status, so a failed query still counts as
        // answered. Only success adds allDoneMask.
        owner.balanceDone |= owner.profileBit;
        new BalanceTask2( this , owner.view.getActivity() , this ).handleResult( event );
    }
}
