/*
 * Back-key handler for SdkDialog. Back is always consumed by returning true, so the dialog never
 * cancels on its own. Outside force-bind mode it resets the view, closes the dialog and reports a
 * new NoxEvent with status 1145. Any other key returns false and keeps its default handling.
 */
package com.telvovex.sdk.ui.common.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {

	private SdkDialog dialog;

	DialogKeyListener(SdkDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final boolean onKey(final DialogInterface dialogInterface, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!ContextHolder.getInstance().getSession().getUiPanel().isForceBind()) {
				dialog.contentView.reset();
				dialog.notifyAndDismiss();
				dialog.result = new NoxEvent(1145);
				dialog.fireListener();
			}
			return true;
		}
		return false;
	}

}
