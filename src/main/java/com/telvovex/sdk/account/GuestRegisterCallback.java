/*
 * Turns the reply of a guest registration into an event for the register listener. A success with
 * at least one item dispatches status 0 with the first item; a success with a null or empty list,
 * and any failure, dispatch the response status with its message from NoxStatusMsg. Each path
 * records a matching tracking event first.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.common.NoxStatusMsg;
import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.login.listener.OnRegisterListener;
import com.miralor.client.entity.KSUserEntity;

import java.util.List;

final class GuestRegisterCallback implements ResponseCallback<KSUserEntity> {
    private AccountController manager;
    private OnRegisterListener listener;

    GuestRegisterCallback(AccountController manager2, OnRegisterListener listener2) {
        this.manager = manager2;
        this.listener = listener2;
    }

    @Override
    public final void onSuccess(ListResponse<KSUserEntity> response) {
        List<KSUserEntity> list = response.getItems();
        // An empty success is reported as a failure carrying the server's own status, not a
        // substituted code.
        if (list == null || list.size() <= 0) {
            SessionTracker.getInstance().recordEvent("uagt_newguest_fail");
            NoxEvent event = new NoxEvent(response.getStatus(), NoxStatusMsg.getMsg(response.getStatus()));
            AccountController.dispatchEvent(this.manager, this.listener, event);
            return;
        }
        SessionTracker.getInstance().recordEvent("uagt_newguest_ok");
        NoxEvent event2 = new NoxEvent(0);
        event2.setObject(list.get(0));
        AccountController.dispatchEvent(this.manager, this.listener, event2);
    }

    @Override
    public final void onFailure(ListResponse<KSUserEntity> response) {
        SessionTracker.getInstance().recordEvent("uagt_newguest_fail");
        // For status 100203 the request token on the shared user is cleared before the listener is
        // told.
        if (response.getStatus() == 100203) {
            this.manager.sdk.getUser().setRequestToken(null);
        }
        NoxEvent event = new NoxEvent(response.getStatus(), NoxStatusMsg.getMsg(response.getStatus()));
        AccountController.dispatchEvent(this.manager, this.listener, event);
    }
}
