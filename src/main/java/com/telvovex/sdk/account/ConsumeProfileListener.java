/*
 * A profile-query callback that starts paymentAgent.consume for the captured order once the user
 * profile loads. On failure it records a tracker event and passes the profile query's status on to
 * the consume listener unchanged. The failed order entity is attached to that event.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.miralor.client.entity.KSConsumeEntity;
import com.miralor.client.entity.KSUserEntity;

final class ConsumeProfileListener implements OnUserProfileListener {
    private SdkContext noxContext;
    private KSConsumeEntity consumeEntity;
    private OnConsumeListener consumeListener;

    ConsumeProfileListener(SdkContext context, KSConsumeEntity consumeEntity, OnConsumeListener consumeListener) {
        this.noxContext = context;
        this.consumeEntity = consumeEntity;
        this.consumeListener = consumeListener;

    }
  
    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
     
        if (event.getStatus() == 0) {
            // The first argument is always the fixed value 1 in this path.
            noxContext.paymentAgent.consume(1,consumeEntity, consumeListener);
        } else {
            SessionTracker.getInstance().recordEvent("ctx_fail_user_proifile");
            // Keeps the original failure status, unlike the other consume listeners, which replace
            // it with 1503.
            NoxEvent evt = new NoxEvent(event.getStatus());
		    // Attaching the entity lets the receiver tell which order failed.
		    evt.setObject(consumeEntity);
            noxContext.dispatchEvent( (NoxEventListener) consumeListener, evt);
          

        }
    }

}
