/*
 * Text watcher shared by PhoneVerifyPage's code and password fields. Any edit dismisses the tip
 * bar, so an old error disappears as soon as the user types.
 */
package com.telvovex.sdk.ui.login;

import android.text.Editable;

import com.telvovex.sdk.ui.common.callback.SimpleTextWatcher;

/**
 * 文本监听器
 */
final class PhoneCodeWatcher extends SimpleTextWatcher {

	private PhoneVerifyPage page;

	PhoneCodeWatcher(PhoneVerifyPage layout) {
		this.page = layout;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		page.tipBar.dismiss();
	}
}
