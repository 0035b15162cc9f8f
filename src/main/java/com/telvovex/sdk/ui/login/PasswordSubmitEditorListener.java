/*
 * Editor-action handler for the register page that calls submit with result code 1114122 when the
 * keyboard's Go action fires. That is the code DelayedResultTask routes to FastPlayPage.
 */
package com.telvovex.sdk.ui.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 输入框回车键回调
 */
final class PasswordSubmitEditorListener
        implements
            TextView.OnEditorActionListener {

    /**
     * 注册页
     */
    private RegisterPage page;

    /**
     * 构造方法
     * 
     * @param page
     */
    PasswordSubmitEditorListener(RegisterPage page) {
        this.page = page;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions are ignored. Returning false keeps the system's default handling for every
        // action.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            page.submit(1114122);
        }
        return false;
    }
}
