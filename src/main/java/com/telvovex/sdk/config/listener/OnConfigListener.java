package com.telvovex.sdk.config.listener;

import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;

/**
 * Listener notified with the SDK configuration.
 *
 */
public interface OnConfigListener extends NoxEventListener<PayChannelConfig> {

	/**
	 * Callback method receiving the configuration event.
	 *
	 * @param event
	 *            the notification data
	 */
	@Override
	public void finish(NoxEvent<PayChannelConfig> event);
}
