/*
 * Key listener on the phone field that makes Tab jump to the verification-code field and brings up
 * the soft keyboard there.
 */
package com.telvovex.sdk.ui.widget;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyFocusListener implements View.OnKeyListener {
    private BindPhoneView bindPhoneView;

    KeyFocusListener(BindPhoneView bindPhoneView) {
        this.bindPhoneView = bindPhoneView;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Tab moves the focus to the code field
        if (keyCode == 61) {
            this.bindPhoneView.codeInput.requestFocus();
            ((InputMethodManager) this.bindPhoneView.codeInput.getContext().getSystemService("input_method")).toggleSoftInput(0, 2);
            // Consumes Tab so its default handling does not run in the phone field; any other key
            // is left to the field.
            return true;
        }
        return false;
    }
}
