/*
 * Reports whether a phone check found an account. It maps the response to status 1490 or 1491 and
 * delivers the event through AccountController.dispatchEvent.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.common.NoxStatusMsg;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.miralor.client.entity.KSUserEntity;

import java.util.List;

final class PhoneCheckCallback implements ResponseCallback<KSUserEntity> {
    private AccountController controller;
    private OnPhonePswdListener listener;

    PhoneCheckCallback(AccountController controller, OnPhonePswdListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(ListResponse<KSUserEntity> result) {
        List<KSUserEntity> userList = result.getItems();
        NoxEvent event = new NoxEvent();
        // A first item whose status is exactly "is_valid:false" gives 1490. Any other first item,
        // and an empty or null list, give 1491; each event carries its NoxStatusMsg text.
        if (userList != null && !userList.isEmpty()) {
            if ("is_valid:false".equals(userList.get(0).getStatus())) {
                SessionTracker.getInstance().recordEvent("uagt_ph_exist");
                event.setStatus(1490);
                event.setMessage(NoxStatusMsg.getMsg(1490));
            } else {
                SessionTracker.getInstance().recordEvent("uagt_ph_exist");
                event.setStatus(1491);
                event.setMessage(NoxStatusMsg.getMsg(1491));
            }
        } else {
            SessionTracker.getInstance().recordEvent("uagt_ph_fail");
            event.setStatus(1491);
            event.setMessage(NoxStatusMsg.getMsg(1491));
        }
        AccountController.dispatchEvent(controller, this.listener, event);
    }

    @Override
    public final void onFailure(ListResponse<KSUserEntity> result) {
        SessionTracker.getInstance().recordEvent("uagt_ph_fail");
        NoxEvent event = new NoxEvent(result.getStatus());
        AccountController.dispatchEvent(controller, this.listener, event);
    }
}
