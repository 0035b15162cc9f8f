/*
 * An app-init callback that goes on to initLogin when init reports 1005. Any other init status is
 * turned into 1103 for the login listener.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.miralor.client.entity.KSUserEntity;
import com.miralor.client.entity.KSAppEntity;

final class InitLoginListener implements OnInitListener {
    private SdkContext noxContext;
    private NoxEventListener<KSUserEntity> loginListener;

    InitLoginListener(SdkContext context, NoxEventListener<KSUserEntity> onLoginListener) {
        this.noxContext = context;
        this.loginListener = onLoginListener;
    }

    @Override
    public final void finish(NoxEvent<KSAppEntity> event) {
        if (event.getStatus() == 1005) {
                // The same login listener is handed on, so it receives initLogin's result
                // directly.
                noxContext.initLogin(loginListener);
     
        } else {
         
            // The init event's status and message are dropped and a fixed 1103 is sent instead.
            NoxEvent  evt=new NoxEvent(1103);
            	noxContext.dispatchEvent(loginListener, evt);

        }
    }
}
