/*
 * Acts on one configuration reply for a UserFlow. On success it stores the PayChannelConfig in the
 * page's presenter and shows the notice built from it. Then, as on the error path, it forwards the
 * event to the page only once UserFlow.isComplete holds. A retry reloads the configuration with
 * the same listener.
 */
package com.telvovex.sdk.ui.checkout;

import android.app.Activity;

import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.config.listener.OnConfigListener;
import com.telvovex.sdk.ui.common.callback.BaseRequestCallback;
import com.telvovex.sdk.ui.presenter.BalancePresenter;

final class ConfigTask extends BaseRequestCallback<PayChannelConfig> {

    private ConfigCallback owner;
    private OnConfigListener listener;

    ConfigTask(ConfigCallback owner, Activity activity,
               OnConfigListener listener) {
        super(activity);

        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected final void onRetry() {
        owner.flow.api.loadConfig(listener);
    }

    @Override
    protected final void onSuccess(NoxEvent<PayChannelConfig> noxEvent) {
        // 17 is binary 10001; ConfigCallback has already set bit 1, so configDone becomes 17.
        owner.flow.configDone |= owner.flow.allDoneMask;

        owner.flow.view.getPresenter().setConfig(noxEvent.getObject());

        owner.flow.view.showNotice(owner.flow.view.getPresenter().getConfig());

        onError(noxEvent);
    }

    @Override
    protected final void onError(NoxEvent<PayChannelConfig> noxEvent) {
        if (owner.flow.isComplete()) {
            owner.flow.view.onEvent(noxEvent);
        }
    }
}
