/*
 * A profile-query callback that, on success, stores the captured user's dynamic code on
 * noxContext.user. It then asks paymentAgent to check the consume code for the captured order.
 * Unlike the channel variant, it carries no channel. On failure it records a tracker event and
 * reports 1503 to the consume listener through dispatchEvent.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.miralor.client.entity.KSConsumeEntity;
import com.miralor.client.entity.KSUserEntity;

final class ConsumeDynamicCodeProfileListener implements OnUserProfileListener {
    private SdkContext noxContext;
    private KSUserEntity userEntity;
    private KSConsumeEntity consumeEntity;
    private OnConsumeListener consumeListener;

    ConsumeDynamicCodeProfileListener(SdkContext context, KSUserEntity userEntity, KSConsumeEntity consumeEntity,OnConsumeListener consumeListener) {
        this.noxContext = context;
        this.userEntity = userEntity;
        this.consumeEntity = consumeEntity;
        this.consumeListener = consumeListener;

    }
  
    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
      
        if (event.getStatus() ==0) {
            // This must run before checkConsumeCode, so the shared user object holds the new code
            // when the check starts.
            noxContext.user.setDynamicCode(userEntity.getDynamicCode());
            noxContext.paymentAgent.checkConsumeCode(consumeEntity,consumeListener);
        } else {
        	SessionTracker.getInstance().recordEvent("ctx_fail_user_proifile");
            // A fixed 1503 is sent; the profile query's own status is not passed on.
            NoxEvent evt = new NoxEvent(1503);
            noxContext.dispatchEvent(  (NoxEventListener) consumeListener, evt);
        }
    }
}
