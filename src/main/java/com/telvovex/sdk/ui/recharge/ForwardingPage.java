/*
 * Presenter whose getPage always returns the RechargePage2 given to it, whatever page is passed to
 * the superclass constructor.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.common.page.Page;

final class ForwardingPage extends Presenter {
    private RechargePage2 page2;

    ForwardingPage(RechargePage2 page2, Page page) {
        super(page);
        this.page2 = page2;
    }

    public final Page getPage() {
        return this.page2;
    }
}
