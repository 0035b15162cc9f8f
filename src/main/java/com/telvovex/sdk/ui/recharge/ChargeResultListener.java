/*
 * On a status-0 result, leaves the NightPayView by posting a new event coded 1509 that carries the
 * presenter's consume, then popping the page; any other status leaves the page in place.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.ui.presenter.ConsumePresenter;

final class ChargeResultListener implements NoxEventListener {
    private NightPayView page;

    ChargeResultListener(NightPayView page) {
        this.page = page;
    }

    public final void finish(NoxEvent result) {

        if (result.getStatus() == 0) {
            NoxEvent event = new NoxEvent(1509);
            event.setObject(this.page.presenter.getConsume());
            this.page.navigator.setEvent(event);
            this.page.navigator.popPage();
        } else {
            result.getStatus();
        }

    }
}
