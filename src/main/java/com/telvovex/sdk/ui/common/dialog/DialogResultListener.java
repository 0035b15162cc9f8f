/*
 * Result listener for SdkDialog's content view: unlike the close listener it ignores force-bind
 * mode and always resets the view, dismisses the dialog and passes the given result on to the
 * dialog's listener.
 */
package com.telvovex.sdk.ui.common.dialog;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;

final class DialogResultListener implements NoxEventListener {
	
	private SdkDialog dialog;
	
	DialogResultListener(SdkDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void finish(NoxEvent result) {
		dialog.contentView.reset();
		dialog.notifyAndDismiss();
		dialog.result = result;
		dialog.fireListener();
	}

}
