/*
 * Key listener for the register page that moves focus to the user password field when Tab is
 * pressed and consumes that key. Every other key returns false, so normal handling continues.
 */
package com.telvovex.sdk.ui.login;

import android.view.KeyEvent;
import android.view.View;

final class FocusCodeOnKeyListener implements View.OnKeyListener {

    private RegisterPage page;

    FocusCodeOnKeyListener(RegisterPage layout) {
        this.page = layout;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_TAB) {
            page.userPasswordEdit.requestFocus();
            return true;
        }
        return false;
    }
}
