/*
 * Runnable that tells the interface's web view to go back when run.
 */
package com.telvovex.sdk.ui.common.webview;

final class WebViewBackTask implements Runnable{
	private NoxWebAppInterface appInterface;
	WebViewBackTask(
			NoxWebAppInterface appInterface){
		this.appInterface = appInterface;
	}
	@Override
	public final void run() {
		// The webview field is read at run time, not at construction.
		this.appInterface.webview.goBack();
    }
}
