/*
 * A profile-query callback that, on success, looks up discounts for a specific order through
 * noxContext.discountManager.queryByOrder. On failure it records a tracker event and passes the
 * profile query's status unchanged to the discount listener through dispatchEvent.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.payment.listener.OnDiscountQueryListener;
import com.miralor.client.entity.KSConsumeEntity;
import com.miralor.client.entity.KSUserEntity;

final class DiscountConsumeProfileListener implements OnUserProfileListener {
    private SdkContext noxContext;
    private KSConsumeEntity consumeEntity;
    private OnDiscountQueryListener discountListener;
    DiscountConsumeProfileListener(SdkContext context,KSConsumeEntity consumeEntity,OnDiscountQueryListener discountListener) {
        this.noxContext = context;
        this.consumeEntity = consumeEntity;
        this.discountListener = discountListener;
    }
  
    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
    	
        if (event.getStatus() ==0) {
        	// The captured order entity and listener go straight through; the profile event's
        	// object is not used.
        	noxContext.discountManager.queryByOrder(consumeEntity,discountListener);
      	  
        } else {
        	SessionTracker.getInstance().recordEvent("ctx_fail_user_proifile");
        	// A new event is built so that only the status reaches the discount listener, not the
        	// user entity.
        	NoxEvent evt = new NoxEvent(event.getStatus());
			noxContext.dispatchEvent(discountListener, evt);
        }
    }

}
