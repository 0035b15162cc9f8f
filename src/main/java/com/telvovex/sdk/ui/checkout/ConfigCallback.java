/*
 * Receives the configuration reply for a UserFlow, sets bit 1 in configDone whatever the outcome,
 * and passes the reply to a new ConfigTask.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.config.listener.OnConfigListener;
import com.telvovex.sdk.utils.LogUtils;

final class ConfigCallback implements OnConfigListener {
    final UserFlow flow;

    ConfigCallback(final UserFlow flow) {
        this.flow = flow;
    }

    @Override
    public void finish(NoxEvent<PayChannelConfig> noxEvent) {
        LogUtils.debug(UserFlow.TAG, "findSDKConfig-Contacts status:" + noxEvent.getStatus());

        // Without this bit, UserFlow.isComplete stays false and no page event is sent for any of
        // the user-center replies.
        flow.configDone |= flow.profileBit;

        new ConfigTask(this, flow.view.getActivity(), this).handleResult(noxEvent);
    }
}
