/*
 * Receives the result of the pay-channel config load, logs its status and passes it to a new
 * ConfigQueryTask. Passing itself as the listener lets a retry reuse this callback.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.config.listener.OnConfigListener;
import com.telvovex.sdk.utils.LogUtils;

final class ConfigFinishListener implements OnConfigListener {
	final RechargePage owner;

	ConfigFinishListener(RechargePage owner) {
		this.owner = owner;
	}

	@Override
    public final void finish(NoxEvent<PayChannelConfig> res) {
		LogUtils.debug(RechargePage.TAG, "findSDKConfig status:"
				+ res.getStatus());
		new ConfigQueryTask(this, "夜神币充值", owner.navigator, owner.activity, this)
				.handleResult(res);
	}
}
