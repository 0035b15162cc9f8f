/*
 * Handles one config reply. On success it ORs allDoneMask into configDone and gives the
 * PayChannelConfig to both the presenter and the view. Both paths finish in checkAllDone, so the
 * config step is counted whether or not it succeeded.
 */
package com.telvovex.sdk.ui.checkout;

import android.app.Activity;

import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.config.listener.OnConfigListener;
import com.telvovex.sdk.ui.common.callback.BaseRequestCallback;
import com.telvovex.sdk.ui.presenter.ConsumePresenter;

final class ConfigTask2 extends BaseRequestCallback<PayChannelConfig> {
    private ConfigListener owner;
    private OnConfigListener listener;

    ConfigTask2(ConfigListener owner, Activity activity, OnConfigListener listener) {
        super(activity);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected final void onRetry() {
        // Reloads the config with the same ConfigListener, whose finish sets profileBit again and
        // creates a new ConfigTask2.
        owner.owner.api.loadConfig(listener);
    }

    @Override
    protected final void onSuccess(NoxEvent<PayChannelConfig> event) {
        // Only success ORs allDoneMask into configDone.
        owner.owner.configDone |= owner.owner.allDoneMask;
        owner.owner.view.getPresenter().setConfig(event.getObject());
        owner.owner.view.setConfig(event.getObject());
        // Delegates to onError so checkAllDone runs once per reply on either path.
        onError(event);
    }

    @Override
    protected final void onError(NoxEvent<PayChannelConfig> event) {
        owner.owner.checkAllDone(event);
    }
}
