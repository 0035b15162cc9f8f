/*
 * Receives the consume discount list reply and logs it. It marks userDone with profileBit whatever
 * the status, then hands the event to a new LivingDiscountTask.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnDiscountQueryListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

final class LivingDiscountListener implements OnDiscountQueryListener {
    final ConsumeFlow owner;

    LivingDiscountListener(ConsumeFlow owner) {
        this.owner = owner;
    }

    @Override
    public final void finish(NoxEvent<KSAppActiveDiscountUserEntity> event) {
        LogUtils.debug( ConsumeFlow.TAG , "getLivingDiscountList status:" + event.getStatus() );
        // The field here is userDone, and LivingDiscountTask adds allDoneMask to that same field
        // on success.
        owner.userDone |= owner.profileBit;
        new LivingDiscountTask( this , owner.view.getActivity() , this ).handleResult( event );
    }
}
