/*
 * Click handler for the register page that flips the agreement checkbox and hides the tip view, so
 * an earlier error message goes away once the user touches the box.
 */
package com.telvovex.sdk.ui.login;

import android.view.View;

/**
 * checkbox回调
 */
final class CheckToggleListener implements View.OnClickListener {

    /**
     * 注册页
     */
    private RegisterPage page;

    /**
     * 构造方法
     * 
     * @param page
     */
    CheckToggleListener(RegisterPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.agreementCheckBox.toggle();
        page.tipView.dismiss();
    }
}
