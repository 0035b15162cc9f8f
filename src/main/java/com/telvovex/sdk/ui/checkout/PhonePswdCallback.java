/*
 * Receives the phone-existence check reply and logs its status. Instead of acting at once, it
 * posts a CheckPhoneDelayRunnable on the flow's handler, which later submits the bind or reports
 * failure.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

final class PhonePswdCallback implements OnPhonePswdListener {

    final BindTelFlow flow;

    PhonePswdCallback(BindTelFlow flow) {

        this.flow = flow;
    }

    @Override
    public void finish(NoxEvent<KSUserEntity> noxEvent) {
        LogUtils.debug(BindTelFlow.TAG, "checkPhoneExist:" + noxEvent.getStatus());

        // 0.4 second delay
        flow.handler.postDelayed(new CheckPhoneDelayRunnable(this, noxEvent), 400l);
    }
}
