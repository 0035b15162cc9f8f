/*
 * Submits the change-password form when the new-password field sends IME_ACTION_GO, the action set
 * on that field in createView.
 */
package com.telvovex.sdk.ui.recharge;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
	private ChangePasswordPage owner;

	PasswordEditorActionListener(ChangePasswordPage owner) {
		this.owner = owner;
	}

	@Override
    public final boolean onEditorAction(TextView view, int actionId,
                                  KeyEvent event) {

		if (actionId == EditorInfo.IME_ACTION_GO) {
			owner.submit();
		}
		// Returning false lets the editor's default GO handling run as well.
		return false;
	}
}
