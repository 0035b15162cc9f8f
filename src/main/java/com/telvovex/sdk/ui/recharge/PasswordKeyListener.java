/*
 * Moves focus from the old-password field to the new-password field when Tab is pressed.
 */
package com.telvovex.sdk.ui.recharge;

import android.view.KeyEvent;
import android.view.View;

final class PasswordKeyListener implements View.OnKeyListener {
	private ChangePasswordPage owner;

	PasswordKeyListener(ChangePasswordPage owner) {
		this.owner = owner;
	}

	@Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {

		// The key action is not checked, so both the down and the up event of Tab are consumed.
		// Other keys pass through.
		if (keyCode == KeyEvent.KEYCODE_TAB) {
			owner.newPassword.requestFocus();
			return true;
		} else {
			return false;
		}
	}
}
