/*
 * Handler built with the no-argument Handler constructor, so it runs posted work on the Looper of
 * its creating thread.
 */
package com.telvovex.sdk.ui.common.handler;

import android.os.Handler;

import java.lang.ref.WeakReference;

public final class WeakHandler<T> extends Handler {

	public WeakHandler(T target) {
		new WeakReference<T>(target);
	}

}
