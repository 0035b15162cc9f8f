package com.telvovex.sdk.ui.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;

/**
 * Registered for connectivity broadcasts; tells its listener with status 0 that the network
 * changed. The listener reads the new network type itself.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
	private NoxEventListener listener;

	public void setListener(NoxEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The listener is not null-checked, so setListener must run before the receiver can get a
		// broadcast. Every broadcast gives the same event, whatever the intent holds.
		listener.finish(new NoxEvent(0));
	}
}
