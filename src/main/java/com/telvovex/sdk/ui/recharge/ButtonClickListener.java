/*
 * Click handler that asks the NightPayView's navigator to exit.
 */
package com.telvovex.sdk.ui.recharge;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    private NightPayView page;

    ButtonClickListener(NightPayView page) {
        this.page = page;
    }

    public final void onClick(View v) {
        this.page.navigator.exit();
    }
}
