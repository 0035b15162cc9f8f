package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.config.listener.OnConfigListener;
import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.utils.LogUtils;

/**
 * Receives the SDK config result and hands it to ConfigTask2; its flag is configDone.
 */
final class ConfigListener implements OnConfigListener {
    final ConsumeFlow owner;

    ConfigListener(ConsumeFlow owner) {
        this.owner = owner;
    }

    @Override
    public final void finish(NoxEvent<PayChannelConfig> event) {
        LogUtils.debug( ConsumeFlow.TAG , "findSDKConfig status:" + event.getStatus() );
        // configDone gets profileBit on every reply, before the status is checked.
        owner.configDone |= owner.profileBit;
        // The listener is reused as the retry callback.
        new ConfigTask2( this , owner.view.getActivity() , this ).handleResult( event );
    }
}
