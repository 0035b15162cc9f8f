/*
 * Handles the user-profile request reply. With at least one item it fills the first item's token
 * and uid from the shared user, copies its profile fields back onto the shared user and dispatches
 * status 0 with the item; with none it dispatches 1131. A failure dispatches the server status and
 * message. The bind-telephone flag is set true after any success reply and false on failure.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.common.NoxStatusMsg;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.miralor.client.entity.KSUserEntity;

import java.util.List;

final class UserProfileCallback implements ResponseCallback<KSUserEntity> {
    private AccountController manager;
    private OnUserProfileListener listener;

    UserProfileCallback(AccountController manager2, OnUserProfileListener listener2) {
        this.manager = manager2;
        this.listener = listener2;
    }

    @Override
    public final void onSuccess(ListResponse<KSUserEntity> response) {
        List<KSUserEntity> list = response.getItems();
        if (list == null || list.size() <= 0) {
            NoxEvent event = new NoxEvent(1131);
            AccountController.dispatchEvent(this.manager, (NoxEventListener) this.listener, event);
            SessionTracker.getInstance().recordEvent("uagt_userprofile_fail");
        } else {
            KSUserEntity entity = list.get(0);
            KSUserEntity user = this.manager.sdk.getUser();
            // Token and uid flow from the shared user into the item while profile fields flow the
            // other way, so the event payload carries both.
            entity.setAccessToken(user.getAccessToken());
            entity.setUid(user.getUid());
            user.setLoginName(entity.getLoginName());
            user.setUserName(entity.getUserName());
            user.setTelephone(entity.getTelephone());
            user.setEmail(entity.getEmail());
            user.setBirthday(entity.getBirthday());
            user.setGender(entity.getGender());
            user.setUserType(entity.getUserType());
            NoxEvent event2 = new NoxEvent(0);
            event2.setObject(entity);
            AccountController.dispatchEvent(this.manager, (NoxEventListener) this.listener, event2);
            SessionTracker.getInstance().recordEvent("uagt_userprofile_ok");
        }
        // Set for empty and non-empty success alike, and only after the listener has been
        // dispatched to.
        this.manager.sdk.setBindTelRequired(true);
    }

    @Override
    public final void onFailure(ListResponse<KSUserEntity> response) {
        this.manager.sdk.setBindTelRequired(false);
        NoxEvent event = new NoxEvent(response.getStatus(), NoxStatusMsg.getMsg(response.getStatus()));
        AccountController.dispatchEvent(this.manager, (NoxEventListener) this.listener, event);
        SessionTracker.getInstance().recordEvent("uagt_userprofile_fail");
    }
}
