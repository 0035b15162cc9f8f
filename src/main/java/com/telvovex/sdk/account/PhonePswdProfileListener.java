/*
 * A profile-query callback that, on success, asks paymentAgent for a consume verify code for the
 * phone/password listener. On failure it records a tracker event and calls the listener itself
 * with 1451.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.miralor.client.entity.KSUserEntity;

final class PhonePswdProfileListener implements OnUserProfileListener {
    private SdkContext noxContext;

    private OnPhonePswdListener phonePswdListener;
    PhonePswdProfileListener(SdkContext context,OnPhonePswdListener phonePswdListener) {
        this.noxContext = context;
        this.phonePswdListener = phonePswdListener;
    }
     @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
            if (event.getStatus() == 0) {
                noxContext.paymentAgent.consumeVerifyCode(phonePswdListener);
            } else {
            	// A null listener skips the tracker record as well as the callback.
            	if(phonePswdListener!=null){
            		SessionTracker.getInstance().recordEvent("ctx_fail_user_proifile");
            		  // A fixed 1451 is sent to the listener directly, not through dispatchEvent.
            		  NoxEvent evt = new NoxEvent(1451);
    			     phonePswdListener.finish(evt);
            	}
               
            }
    }

   
}
