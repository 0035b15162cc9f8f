/*
 * Handles the session's answer to submitBindTel from BindPhoneView. Status 0 shows a success toast
 * and passes a DelayedFinishTask to showTimed with 1000 ms. Any other status shows the event's
 * message as a failure and re-enables the gate at once, so the user can retry.
 */
package com.telvovex.sdk.ui.widget;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

final class BindTelListener implements OnBindTelListener {
    final BindPhoneView bindPhoneView;

    BindTelListener(BindPhoneView bindPhoneView) {
        this.bindPhoneView = bindPhoneView;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        LogUtils.debug(BindPhoneView.LOG_TAG, "submitBindTel status:" + event.getStatus());
        if (event.getStatus() == 0) {
            this.bindPhoneView.statusMessenger.getToast().showStatus(StatusToast.StatusState.STATE_SUCCESS, "手机号绑定成功");
            // The gate is left disabled here; DelayedFinishTask enables it again after notifying
            // the event listener.
            this.bindPhoneView.statusMessenger.getToast().showTimed(new DelayedFinishTask(this, event), 1000L);
            this.bindPhoneView.statusMessenger.setPendingText("手机号绑定成功");
            return;
        }
        BindPhoneView bindPhoneView = this.bindPhoneView;
        String message = event.getMessage();
        bindPhoneView.statusMessenger.getToast().showStatus(StatusToast.StatusState.STATE_FAILURE, message);
        bindPhoneView.statusMessenger.getToast().showTip();
        bindPhoneView.statusMessenger.setPendingText(message);
        bindPhoneView.loader.enable();
    }
}
