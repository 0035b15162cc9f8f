/*
 * Dismisses the shown status message whenever either password field changes, after the base
 * watcher has done its own handling.
 */
package com.telvovex.sdk.ui.recharge;

import android.text.Editable;

import com.telvovex.sdk.ui.common.callback.SimpleTextWatcher;

final class PasswordTextWatcher extends SimpleTextWatcher {
	private ChangePasswordPage owner;

	PasswordTextWatcher(ChangePasswordPage owner) {
		this.owner = owner;
	}

	@Override
    public final void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		owner.progress.dismiss();
	}
}
