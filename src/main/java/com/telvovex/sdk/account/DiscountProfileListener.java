/*
 * A profile-query callback that, on success, runs discountManager.queryPage with the discount type
 * and value captured at construction. On failure it records a tracker event and gives the profile
 * query's status to the discount listener through dispatchEvent. The user entity from the event is
 * never read.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.payment.listener.OnDiscountQueryListener;
import com.miralor.client.entity.KSUserEntity;

final class DiscountProfileListener implements OnUserProfileListener {
    private SdkContext noxContext;
    private int discountType;
    private int discountValue;
    private OnDiscountQueryListener discountListener;
    DiscountProfileListener(SdkContext context, int discountType,int discountValue,OnDiscountQueryListener discountListener) {
        this.noxContext = context;
        this.discountType = discountType;
        this.discountValue = discountValue;
        this.discountListener = discountListener;

    }
  
    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
      
        if (event.getStatus() == 0) {
        	// Type and value are passed in the same order they were given to the constructor.
        	noxContext.discountManager.queryPage(discountType,discountValue,discountListener);
        } else {
            SessionTracker.getInstance().recordEvent("ctx_fail_user_proifile");
            // Only the status is copied into a new event for the discount listener.
            NoxEvent evt = new NoxEvent(event.getStatus());
           noxContext.dispatchEvent(discountListener, evt);
        }
    }

}
