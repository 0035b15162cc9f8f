/*
 * Key listener attached to PhoneVerifyPage's code field that jumps to the password field on Tab
 * and consumes that key. Other keys pass through.
 */
package com.telvovex.sdk.ui.login;

import android.view.KeyEvent;
import android.view.View;

final class FocusPswdOnKeyListener implements View.OnKeyListener {

	private PhoneVerifyPage page;

	FocusPswdOnKeyListener(PhoneVerifyPage layout) {
		this.page = layout;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_TAB) {
			page.pswdEdit.requestFocus();
			return true;
		}
		return false;
	}
}
