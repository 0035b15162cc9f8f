/*
 * Callback for the register page's phone check, which decides whether a verify code is requested.
 */
package com.telvovex.sdk.ui.login;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

final class PhonePswdCheckListener implements OnPhonePswdListener {

    private RegisterPage page;

    PhonePswdCheckListener(RegisterPage layout) {
        this.page = layout;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> status) {
        LogUtils.debug(RegisterPage.TAG,
                "checkPhoneExist:" + status.getStatus());
        // Only status 1491 continues: it asks the session to send a verify code for the
        // presenter's user, records the event, starts the send button's countdown and clears the
        // tip. Any other status shows the returned message in the tip view.
        if (status.getStatus() == 1491) {
            // 获取验证码
            ContextHolder.getInstance().getSession()
                    .sendVerifyCode(page.presenter2.getUser(), (OnPhonePswdListener) null);
            SessionTracker.getInstance().recordEvent(
                    "ui_verify_code_get");
            page.sendCodeButton.startCountdown();
            page.tipView.dismiss();
        } else {
            ViewUtils.showError(status.getMessage(), page.tipView);
        }
        // Re-enables the page on both paths, whatever the status.
        page.enable();
    }
}
