/*
 * Close listener for SdkDialog's content view. Unless the session's UI panel is in force-bind
 * mode, it resets the view, records orientation and dismisses the dialog. It stores the result
 * before firing, because fireListener skips a null result. In force-bind mode a close does
 * nothing.
 */
package com.telvovex.sdk.ui.common.dialog;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;

final class DialogFinishListener implements NoxEventListener {

	private SdkDialog dialog;

	DialogFinishListener(SdkDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void finish(NoxEvent result) {
		if (!ContextHolder.getInstance().getSession().getUiPanel().isForceBind()) {
			dialog.contentView.reset();
			dialog.notifyAndDismiss();
			dialog.result = result;
			dialog.fireListener();
		}
	}

}
