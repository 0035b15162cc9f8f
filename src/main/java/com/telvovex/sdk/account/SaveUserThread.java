/*
 * Writes one user record to the account's session store on its own thread, so the registering
 * caller does not wait for it. Any exception is logged under user_db and swallowed.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

final class SaveUserThread extends Thread {

    private KSUserEntity user;

    private RegisterCallback parent;

    SaveUserThread(RegisterCallback parent, KSUserEntity user) {
        this.parent = parent;
        this.user = user;
    }

    @Override
    public final void run() {
        try {
            this.parent.account.sessionStore.saveUser(this.user);
        } catch (Exception e) {
            LogUtils.error("user_db", e.toString());
        }

    }

}
