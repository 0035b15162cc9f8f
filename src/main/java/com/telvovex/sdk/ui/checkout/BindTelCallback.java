/*
 * Receives the bind-phone reply for a BindTelFlow, logs its status and passes it to a new
 * BindTelTask; this callback is also the listener that task reuses on retry.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

final class BindTelCallback implements OnBindTelListener {
    final BindTelFlow flow;

    BindTelCallback(final BindTelFlow flow) {
        this.flow = flow;
    }

    @Override
    public void finish(NoxEvent<KSUserEntity> noxEvent) {
        LogUtils.debug(BindTelFlow.TAG, "submitBindTel status:" + noxEvent.getStatus());

        new BindTelTask(this, flow.view.getActivity(), this).handleResult(noxEvent);
    }
}
