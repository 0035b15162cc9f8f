/*
 * A profile-query callback that, on success, copies the dynamic code from the user entity captured
 * at construction onto noxContext.user. It then submits the consume through paymentAgent with the
 * stored channel. On failure it records a tracker event and sends 1503 to the consume listener
 * through dispatchEvent.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.miralor.client.entity.KSConsumeEntity;
import com.miralor.client.entity.KSUserEntity;

final class ConsumeChannelProfileListener implements OnUserProfileListener {
    private SdkContext noxContext;
    private KSUserEntity userEntity;
    private KSConsumeEntity consumeEntity;
    private OnConsumeListener consumeListener;
    private int channel;

    ConsumeChannelProfileListener(SdkContext context, KSUserEntity userEntity, KSConsumeEntity consumeEntity, int channel, OnConsumeListener consumeListener) {
        this.noxContext = context;
        this.userEntity = userEntity;
        this.consumeEntity = consumeEntity;
        this.channel = channel;
        this.consumeListener = consumeListener;

    }
 
    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
       
        if (event.getStatus() ==0) {
            // The code comes from the constructor's userEntity, not from the event's object.
            noxContext.user.setDynamicCode(userEntity.getDynamicCode());
            noxContext.paymentAgent.submitConsume(consumeEntity, channel,consumeListener);
           
        } else {
        	SessionTracker.getInstance().recordEvent("ctx_fail_user_proifile");
            // 1503 replaces whatever status the profile query returned.
            NoxEvent evt = new NoxEvent(1503);
            // The cast lets the consume listener be passed where a NoxEventListener is expected.
            noxContext.dispatchEvent(  (NoxEventListener) consumeListener, evt);
        }
    }
}
