/*
 * Reacts to a page-load event for a WebNoticeView by replacing that page with an error result page
 * when loading fails.
 */
package com.telvovex.sdk.ui.notice.view;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.ui.common.page.ResultPage;

final class LoadErrorListener implements NoxEventListener {

    private WebNoticeView page;

    LoadErrorListener(WebNoticeView page) {
        this.page = page;
    }

    @Override
    public final void finish(NoxEvent event) {

        // Any nonzero status counts as failure; status 0 leaves the page unchanged.
        if (event.getStatus() != 0) {
            ResultPage resultPage = new ResultPage(page.navigator, page.activity);
            resultPage.showIconMessage("icon_exclamation.png", page.url, "加载失败", "页面无法打开，请稍后再试！");
            // The result page is pushed before the notice page is discarded, so the navigator
            // always has a page to show.
            page.navigator.pushPage(resultPage);
            page.navigator.discardPage(page);
        }
    }

}
