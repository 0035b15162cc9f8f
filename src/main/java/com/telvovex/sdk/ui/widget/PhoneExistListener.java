/*
 * Handles the answer to BindPhoneView's checkPhone request. Only status 1491 starts the send
 * button's countdown, clears any message and calls sendVerifyCode with the same user entity; any
 * other status shows the event's message as a failure. The gate is re-enabled in both cases.
 */
package com.telvovex.sdk.ui.widget;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

final class PhoneExistListener implements OnPhonePswdListener {
    private BindPhoneView bindPhoneView;

    PhoneExistListener(BindPhoneView bindPhoneView) {
        this.bindPhoneView = bindPhoneView;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        LogUtils.debug(BindPhoneView.LOG_TAG, "checkPhoneExist:" + event.getStatus());
        if (event.getStatus() == 1491) {
            this.bindPhoneView.sendCodeButton.startCountdown();
            this.bindPhoneView.statusMessenger.dismiss();
            // No listener is passed, so this form gets no callback about sending the code.
            ContextHolder.getInstance().getSession().sendVerifyCode(this.bindPhoneView.user, (OnPhonePswdListener) null);
            SessionTracker.getInstance().recordEvent("ui_verify_code_get");
        } else {
            this.bindPhoneView.statusMessenger.getToast().showStatus(StatusToast.StatusState.STATE_FAILURE, event.getMessage());
            this.bindPhoneView.statusMessenger.getToast().showTip();
            this.bindPhoneView.statusMessenger.setPendingText(event.getMessage());
        }
        this.bindPhoneView.loader.enable();
    }
}
