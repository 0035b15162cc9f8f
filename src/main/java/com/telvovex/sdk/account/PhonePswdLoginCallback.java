/*
 * Interprets the response of a phone-and-password login. A first user whose status string equals
 * "is_success:true" is dispatched to the listener as status 0, with no user object attached. An
 * empty list or any other status string goes to the controller's failure handler after the
 * response status is overwritten.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.miralor.client.entity.KSUserEntity;

import java.util.List;

final class PhonePswdLoginCallback implements ResponseCallback<KSUserEntity> {

    private AccountController account;

    private OnPhonePswdListener listener;

    PhonePswdLoginCallback(AccountController account, OnPhonePswdListener listener) {
        this.account = account;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(ListResponse<KSUserEntity> result) {
        List<KSUserEntity> succUser = result.getItems();
        if (succUser != null && !succUser.isEmpty()) {
            KSUserEntity userE = succUser.get(0);
            if ("is_success:true".equals(userE.getStatus())) {
                SessionTracker.getInstance().recordEvent("uagt_ph_pswd_ok");
                NoxEvent<KSUserEntity> event = new NoxEvent(0);
                AccountController.dispatchEvent(account, listener, event);
            } else {

                // 1452 is set when a user came back without the success string, and 1451 below
                // when the list is null or empty, so the failure handler can tell the two apart.
                result.setStatus(1452);
                account.onPhonePswdFailed(result, listener);
            }
        } else {
            result.setStatus(1451);
            account.onPhonePswdFailed(result, listener);
        }
    }

    @Override
    public final void onFailure(ListResponse<KSUserEntity> error) {
        account.onPhonePswdFailed(error, listener);
    }
}
