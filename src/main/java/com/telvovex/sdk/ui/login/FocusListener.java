/*
 * Shows the account field's clear button only while that field has focus, and sets it to GONE when
 * focus leaves so it takes no room.
 */
package com.telvovex.sdk.ui.login;

import android.view.View;

final class FocusListener implements View.OnFocusChangeListener
{
    private LoginPage page;
    FocusListener(LoginPage page)
    {
        this.page = page;
    }
    
    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            page.clearButton.setVisibility(View.VISIBLE);
        }
        else
        {
            page.clearButton.setVisibility(View.GONE);
        }
    }
}
