/*
 * Keeps the page URL for a WebNoticeView presenter.
 */
package com.telvovex.sdk.ui.notice.model;

import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.notice.view.WebNoticeView;

public final class WebNoticeModel extends Presenter<WebNoticeView> {

    private String url;
    
    public WebNoticeModel(WebNoticeView view) {
        super(view);
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * The URL is stored before sendEvent is called, so whatever that event reaches can read the
     * new value through getUrl.
     */
    public final void setUrl(String url) {
        this.url = url;
        super.sendEvent();
    }
}
