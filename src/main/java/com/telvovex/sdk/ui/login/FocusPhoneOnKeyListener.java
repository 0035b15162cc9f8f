/*
 * Key listener for the register page that moves focus to the phone password field when Tab is
 * pressed and consumes it. Other keys return false so default handling still applies.
 */
package com.telvovex.sdk.ui.login;

import android.view.KeyEvent;
import android.view.View;

final class FocusPhoneOnKeyListener implements View.OnKeyListener {

    private RegisterPage page;

    FocusPhoneOnKeyListener(RegisterPage layout) {
        this.page = layout;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_TAB) {
            page.phonePasswordEdit.requestFocus();
            return true;
        }
        return false;
    }
}
