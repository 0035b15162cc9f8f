/*
 * Runnable that NoxWebAppInterface posts to the UI thread to open a new full-screen web view.
 */
package com.telvovex.sdk.ui.common.webview;

import com.telvovex.sdk.ui.notice.view.WebNoticeView;

final class OpenFullWebViewTask implements Runnable{
	private NoxWebAppInterface appInterface;
	private String title;
	private String url;
	OpenFullWebViewTask(
			NoxWebAppInterface appInterface,
			String title,
			String url){
		this.appInterface = appInterface;
		this.title = title;
		this.url = url;
	}
	@Override
	public final void run() {
		WebNoticeView view = new WebNoticeView(this.appInterface.webview.getPageContainer(), this.appInterface.context);
		view.setTitle(title);
		// Copied before setUrl so the new client compares its first page with the opener's origin
		// instead of adopting that page's own.
		view.getWebViewClient().origin = this.appInterface.client.origin;
		view.getPresenter().setUrl(url);
    }
}
