/*
 * A profile-query callback that, on success, runs discountManager.queryUserDiscounts with the
 * captured discount type and value. It differs from the paging variant only in which manager
 * method it calls. On failure it records a tracker event and passes the profile query's status to
 * the discount listener through dispatchEvent.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.payment.listener.OnDiscountQueryListener;
import com.miralor.client.entity.KSUserEntity;

final class DiscountRefreshProfileListener implements OnUserProfileListener {
    private SdkContext noxContext;
    private int discountType;
    private int discountValue;
    private OnDiscountQueryListener discountListener;
    DiscountRefreshProfileListener(SdkContext context, int discountType,int discountValue,OnDiscountQueryListener discountListener) {
        this.noxContext = context;
        this.discountType = discountType;
        this.discountValue = discountValue;
        this.discountListener = discountListener;

    }
 
    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        if (event.getStatus() == 0) {
        	// The user entity in the event is ignored; only the captured type and value are used.
        	noxContext.discountManager.queryUserDiscounts(discountType,discountValue,discountListener);
        } else {
            SessionTracker.getInstance().recordEvent("ctx_fail_user_proifile");
            // A new event carrying only the status is built for the discount listener.
            NoxEvent evt = new NoxEvent(event.getStatus());
            noxContext.dispatchEvent( discountListener, evt);
           
        }
    }

}
