/*
 * Forwards the keyboard's Go action from the code input to SmsVerifyDialog.submitCode, returning
 * false so the editor still runs its default handling of that action.
 */
package com.telvovex.sdk.ui.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 虚拟键盘上提交数据的事件监听器
 */
final class ImeSubmitListener implements TextView.OnEditorActionListener {

    private SmsVerifyDialog dialog;

    ImeSubmitListener(SmsVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            dialog.submitCode();
        }
        return false;
    }
}
