/*
 * Full-window AlertDialog that hosts a BindPhoneView and passes its outcome to a single
 * NoxEventListener. onCreate builds the view and wires the close, result and back-key listeners.
 * Each listener resets the view, calls notifyAndDismiss, sets result and calls fireListener, in
 * that order.
 */
package com.telvovex.sdk.ui.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.widget.BindPhoneView;
import com.miralor.client.entity.KSUserEntity;

public class SdkDialog extends AlertDialog {

	static {
		String cn = SdkDialog.class.getName();
	}

	private Context context;

	private NoxEventListener listener;

	/**
	 * Package-private so the listeners can set it; fireListener sends nothing while it is null.
	 */
	NoxEvent<KSUserEntity> result;

	/**
	 * Null until onCreate runs; the listeners that use it are attached only there.
	 */
	BindPhoneView contentView;

	public SdkDialog(Context context) {
		super(context);
		this.context = context;
	}

	final void notifyAndDismiss() {
		// The refreshed orientation is saved in the session before the dialog closes.
		ScreenMetrics helper = ScreenMetrics.refresh(context);
		ContextHolder
				.getInstance()
				.getSession()
				.setOrientation(helper.orientation);
		dismiss();
	}

	public final void setListener(NoxEventListener listener) {
		this.listener = listener;
	}

	final void fireListener() {
		if (listener != null && result != null) {
			listener.finish(result);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentView = new BindPhoneView(context);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		contentView.setLayoutParams(params);

		setContentView(contentView);

		// init runs after setContentView, once the view is already the dialog's content.
		contentView.init(context);

		Window window = getWindow();

		// A fresh LayoutParams at 0,0 with fill-parent width and height is applied, so the dialog
		// covers the window.
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		wl.x = 0;
		wl.y = 0;
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		wl.height = WindowManager.LayoutParams.FILL_PARENT;

		window.setAttributes(wl);

		contentView.setCloseListener(new DialogFinishListener(this));

		contentView.setEventListener(new DialogResultListener(this));

		setOnKeyListener(new DialogKeyListener(this));

	}

}
