/*
 * Drives the WebNoticeView progress bar from the web view's load progress, then passes the call on
 * to the base chrome client.
 */
package com.telvovex.sdk.ui.notice.view;

import android.view.View;
import android.webkit.WebView;

import com.telvovex.sdk.ui.common.webview.CustomWebChromeClient;

final class ProgressChromeClient extends CustomWebChromeClient {

    private WebNoticeView page;

    ProgressChromeClient(WebNoticeView page) {
        this.page = page;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden; any lower value makes it visible again and sets its value, so
        // a new load shows it again.
        if (newProgress == 100)
            page.progressBar.setVisibility(View.GONE);
        else {
            if (page.progressBar.getVisibility() != View.VISIBLE)
                page.progressBar.setVisibility(View.VISIBLE);
            page.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

}
