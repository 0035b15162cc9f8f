/*
 * Logs every key that reaches the account field and moves focus to the password field on Tab.
 * isNotHandled is true only for Tab, and returning true consumes that event, so other keys pass on
 * to default handling.
 */
package com.telvovex.sdk.ui.login;

import android.view.KeyEvent;
import android.view.View;

import com.telvovex.sdk.utils.LogUtils;

final class KeyListener implements View.OnKeyListener
{
    private LoginPage page;
    KeyListener(LoginPage page)
    {
        this.page = page;
    }
    
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        boolean isNotHandled = false;

        LogUtils.debug(LoginPage.TAG, "keycode打印：" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_TAB)
        {
            page.passwordInput.requestFocus();
            isNotHandled = true;
        }
        return isNotHandled;
    }
}
