package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;

final class PageFinishListener implements NoxEventListener {
    private NightPayView page;

    PageFinishListener(NightPayView page) {
        this.page = page;
    }

    /**
     * Only status 1 (dialog cancelled) enables the page's loader again; every other status leaves it
     * as it is.
     */
    public final void finish(NoxEvent result) {
        if (result.getStatus() == 1) {
            this.page.loader.enable();
        }

    }
}
