/*
 * Action that starts the session's phone-password check with a null listener; the NightPayView
 * given to the constructor is not kept.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.telvovex.sdk.ui.common.callback.ActionCallback;

final class PhonePswdResetCallback implements ActionCallback {
    PhonePswdResetCallback(NightPayView page) {
    }

    public final void execute() {
        ContextHolder.getInstance().getSession().checkPhonePassword((OnPhonePswdListener) null);
    }
}
