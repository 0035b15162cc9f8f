/*
 * Continues a deal-list query after an automatic login. When the login event's status is 0, it
 * asks the payment agent to query the deal list for the waiting listener. Any other status is
 * recorded and sent to that listener as a new event carrying only the login's status, through the
 * context's dispatchEvent.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.payment.listener.OnDealListListener;
import com.miralor.client.entity.KSUserEntity;

final class AutoLoginDealListListener implements OnLoginListener {

    private SdkContext context;

    private OnDealListListener listener;

    AutoLoginDealListListener(SdkContext context, OnDealListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        if (event.getStatus() == 0) {
            context.paymentAgent.queryDealList(listener);
        } else {
            SessionTracker.getInstance().recordEvent("ctx_fail_auto_login");
            NoxEvent event2 = new NoxEvent(event.getStatus());
            context.dispatchEvent(listener, event2);
        }
    }
}
