/*
 * Closes a RechargePage2 on any event unless the session's UI panel is in force-bind mode. It
 * resets the page's view, passes the event to the navigator, then removes the page.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;

final class ConditionalExitListener implements NoxEventListener {
    private RechargePage2 page;

    ConditionalExitListener(RechargePage2 page) {
        this.page = page;
    }

    public final void finish(NoxEvent event) {
        if (!ContextHolder.getInstance().getSession().getUiPanel().isForceBind()) {
            this.page.view.reset();
            this.page.navigator.setEvent(event);
            this.page.navigator.removePage(this.page);
        }

    }
}
