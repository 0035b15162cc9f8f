/*
 * Hides the soft keyboard, through the recharge page's root layout, when an input reports
 * IME_ACTION_DONE.
 */
package com.telvovex.sdk.ui.recharge;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telvovex.sdk.ui.display.ViewUtils;

final class KeyboardDoneListener implements TextView.OnEditorActionListener {
	private RechargePage owner;

	KeyboardDoneListener(RechargePage owner) {
		this.owner = owner;
	}

	@Override
    public final boolean onEditorAction(TextView view, int actionId,
                                  KeyEvent event) {

		if (actionId == EditorInfo.IME_ACTION_DONE) {
			ViewUtils.hideKeyboard(owner.rootLayout);
		}
		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs.
		return false;
	}
}
