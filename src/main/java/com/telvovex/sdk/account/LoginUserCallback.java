/*
 * Handles the user-details request made after a login. On success it copies the first returned
 * item's profile fields onto the shared user and onto the login entity, saves that entity, sets
 * the bind-telephone flag to true and reports login success. On failure it sets that flag to false
 * but still reports login success, so a failed details lookup does not fail the login.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

import java.util.List;

final class LoginUserCallback implements ResponseCallback<KSUserEntity> {
    private AccountController manager;
    private KSUserEntity entity;
    private OnLoginListener listener;

    LoginUserCallback(AccountController manager2, KSUserEntity entity2, OnLoginListener listener2) {
        this.manager = manager2;
        this.entity = entity2;
        this.listener = listener2;
    }

    @Override
    public final void onSuccess(ListResponse<KSUserEntity> response) {
        List<KSUserEntity> list = response.getItems();
        // With no items the copy and save are skipped, yet the flag and the success report below
        // still run.
        if (list != null && list.size() > 0) {
            KSUserEntity entity2 = list.get(0);
            KSUserEntity user = this.manager.sdk.getUser();
            user.setUserName(entity2.getUserName());
            user.setTelephone(entity2.getTelephone());
            user.setEmail(entity2.getEmail());
            user.setBirthday(entity2.getBirthday());
            user.setGender(entity2.getGender());
            // Login name and user type go only to the saved entity; the shared user gets the
            // remaining fields.
            this.entity.setLoginName(entity2.getLoginName());
            this.entity.setUserName(entity2.getUserName());
            this.entity.setTelephone(entity2.getTelephone());
            this.entity.setEmail(entity2.getEmail());
            this.entity.setBirthday(entity2.getBirthday());
            this.entity.setGender(entity2.getGender());
            this.entity.setUserType(entity2.getUserType());
            // A storage exception is logged and swallowed so the login still completes.
            try {
                this.manager.sessionStore.saveUser(this.entity);
            } catch (Exception e) {
                LogUtils.error("user_db", e.toString());
            }
        }
        this.manager.sdk.setBindTelRequired(true);
        this.manager.onLoginSuccess(this.listener);
    }

    @Override
    public final void onFailure(ListResponse<KSUserEntity> response) {
        this.manager.sdk.setBindTelRequired(false);
        this.manager.onLoginSuccess(this.listener);
    }
}
