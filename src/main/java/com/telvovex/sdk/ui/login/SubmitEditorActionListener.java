/*
 * Editor-action handler for PhoneVerifyPage's password field that runs submitLogin when Go is
 * pressed. It returns false in every case so the default handling still runs.
 */
package com.telvovex.sdk.ui.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SubmitEditorActionListener
		implements
			TextView.OnEditorActionListener {

	private PhoneVerifyPage page;

	SubmitEditorActionListener(PhoneVerifyPage layout) {
		this.page = layout;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_GO) {
			page.submitLogin();
		}
		return false;
	}
}
