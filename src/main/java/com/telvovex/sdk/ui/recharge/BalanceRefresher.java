package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.ui.common.callback.ActionCallback;
import com.telvovex.sdk.ui.presenter.ConsumePresenter;

final class BalanceRefresher implements ActionCallback {
    private NightPayView page;

    BalanceRefresher(NightPayView page) {
        this.page = page;
    }

    /**
     * Copies the balance shown in the user panel into the presenter, so later payment logic works
     * from that shown value.
     */
    public final void execute() {
        ((ConsumePresenter) this.page.presenter).setBalance(this.page.userPanel.getBalance());
    }
}
