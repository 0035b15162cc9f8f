/*
 * Starts a login when the keyboard's Go action fires in the password field. It returns false so
 * the editor's default handling of the action still runs.
 */
package com.telvovex.sdk.ui.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener
{
    private LoginPage page;
    EditorActionListener(LoginPage page)
    {
        this.page = page;
    }
    
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_GO)
        {
            page.submitLogin();
        }
        return false;
    }
}
