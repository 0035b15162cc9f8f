/*
 * Closes a RechargePage2 on any event: resets its view, hands the event to the navigator, then
 * removes the page from it.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;

final class PageExitListener implements NoxEventListener {
    private RechargePage2 page;

    PageExitListener(RechargePage2 page) {
        this.page = page;
    }

    public final void finish(NoxEvent event) {
        this.page.view.reset();
        this.page.navigator.setEvent(event);
        this.page.navigator.removePage(this.page);
    }
}
