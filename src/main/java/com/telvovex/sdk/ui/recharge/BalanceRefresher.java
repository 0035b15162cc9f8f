package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.ui.common.callback.ActionCallback;
import com.telvovex.sdk.ui.presenter.ConsumePresenter;

final class BalanceRefresher implements ActionCallback {
    private NightPayView page;

    BalanceRefresher(NightPayView page) {
        this.page = page;
    }

    /**
     * Submits the consume with the user panel's user, which holds the code just typed.
     */
    public final void execute() {
        this.page.presenter.submitWithUser(this.page.userPanel.getUser());
    }
}
