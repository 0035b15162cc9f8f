/*
 * Routes a NoxEvent to onSuccess for status 0 or 6, to onRetry for 10004, and otherwise to a
 * delayed error display. The error path posts a DelayedEventRunnable on a WeakHandler, which later
 * calls showError to show a message and then onError.
 */
package com.telvovex.sdk.ui.common.callback;

import android.app.Activity;

import com.telvovex.sdk.common.common.NoxStatusMsg;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.handler.WeakHandler;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.config.ViewFactory;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.miralor.client.entity.KSBaseEntity;

public abstract class BaseRequestCallback<T extends KSBaseEntity> {
	static {
		String cn = BaseRequestCallback.class.getName();
	}

	private Activity activity;
	private DrawableLoader dialogHelper;
	private ScreenMetrics helper;

	private WeakHandler<BaseRequestCallback> handler;

	public BaseRequestCallback(Activity activity) {
		super();
		this.activity = activity;
		this.dialogHelper = DrawableLoader.getInstance(activity);
		this.helper = ScreenMetrics.getInstance(activity);
		// The handler is bound to the constructing thread's Looper, so the constructor needs a
		// thread that has one, such as the main thread.
		handler = new WeakHandler<BaseRequestCallback>(this);
	}

	protected abstract void onRetry();

	public final void handleResult(NoxEvent<T> result) {

		if (result.getStatus() == 0 || result.getStatus() == 6) {
			onSuccess(result);
		} else if (result.getStatus() == 10004) {
			onRetry();
		} else {
			// The error shows 400 ms later on the handler's thread, not inside this call, so
			// onError runs after handleResult has returned.
			handler.postDelayed(new DelayedEventRunnable(this, result), 400);
		}
	}

	/**
	 * Shows the result message first, then calls onError. The payment layer reports most failures
	 * by status alone; those show the status's text.
	 */
	protected final void showError(NoxEvent<T> result) {
		ViewFactory factory = new ViewFactory(activity, helper, dialogHelper);
		// show(true) is called before onError, so the message is already on screen when the
		// subclass reacts.
		factory.createInfoItem(result.getMessage() != null ? result.getMessage() : NoxStatusMsg.getMsg(result.getStatus())).show(true);
		onError(result);
	}

	protected abstract void onSuccess(NoxEvent<T> result);

	protected abstract void onError(NoxEvent<T> result);


}
