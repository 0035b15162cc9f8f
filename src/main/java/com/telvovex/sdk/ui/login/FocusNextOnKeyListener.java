/*
 * Key listener for the register page that sends focus to the code field on Tab and consumes that
 * key. Other keys return false and are handled normally.
 */
package com.telvovex.sdk.ui.login;

import android.view.KeyEvent;
import android.view.View;

final class FocusNextOnKeyListener implements View.OnKeyListener {

    private RegisterPage page;

    FocusNextOnKeyListener(RegisterPage layout) {
        this.page = layout;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_TAB) {
            page.codeEdit.requestFocus();
            return true;
        }
        return false;
    }
}
