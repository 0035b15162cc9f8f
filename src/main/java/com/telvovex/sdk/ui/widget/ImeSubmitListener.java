/*
 * Routes the code field's keyboard actions into BindPhoneView.submit, so the keyboard can finish
 * the form with the same checks as the finish button.
 */
package com.telvovex.sdk.ui.widget;

import android.view.KeyEvent;
import android.widget.TextView;

final class ImeSubmitListener implements TextView.OnEditorActionListener {
    private BindPhoneView bindPhoneView;

    ImeSubmitListener(BindPhoneView bindPhoneView) {
        this.bindPhoneView = bindPhoneView;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // the IME "go" action submits the form
        if (actionId == 2) {
            this.bindPhoneView.submit();
            // Returns false in both cases, so the action is not consumed and the editor's default
            // handling still runs.
            return false;
        }
        return false;
    }
}
