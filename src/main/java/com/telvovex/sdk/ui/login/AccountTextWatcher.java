/*
 * Reacts to edits in the login fields: after each change it dismisses the page's status messenger
 * and, if the saved-account list is open, closes it through toggleAccountList.
 */
package com.telvovex.sdk.ui.login;

import android.text.Editable;

import com.telvovex.sdk.ui.common.callback.SimpleTextWatcher;

final class AccountTextWatcher extends SimpleTextWatcher
{
    private LoginPage page;
    AccountTextWatcher(LoginPage page)
    {
        super();
        this.page = page;
    }
    
    @Override
    public final void afterTextChanged(Editable s)
    {
        super.afterTextChanged(s);
        page.progressView.dismiss();

        if (page.dropdownArrow.isChecked())
        {
            page.toggleAccountList();
        }
    }
    
}
