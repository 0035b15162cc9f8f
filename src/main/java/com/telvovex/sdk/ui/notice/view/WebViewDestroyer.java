/*
 * Destroys the WebNoticeView's web view when run, so the destroy can be handed off as a Runnable.
 */
package com.telvovex.sdk.ui.notice.view;

final class WebViewDestroyer implements Runnable {
    private WebNoticeView noticeView;

    WebViewDestroyer(WebNoticeView noticeView) {
        this.noticeView = noticeView;
    }

    @Override
    public final void run() {
        noticeView.webView.destroy(); // 销毁WebView
    }
}
