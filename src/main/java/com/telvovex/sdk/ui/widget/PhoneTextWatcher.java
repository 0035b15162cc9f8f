/*
 * Shared by both BindPhoneView fields: after any edit it dismisses the status message, which
 * clears the pending text so the same error can be shown again.
 */
package com.telvovex.sdk.ui.widget;

import android.text.Editable;

import com.telvovex.sdk.ui.common.callback.SimpleTextWatcher;

final class PhoneTextWatcher extends SimpleTextWatcher {
    private BindPhoneView bindPhoneView;

    PhoneTextWatcher(BindPhoneView bindPhoneView) {
        this.bindPhoneView = bindPhoneView;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        this.bindPhoneView.statusMessenger.dismiss();
    }
}
