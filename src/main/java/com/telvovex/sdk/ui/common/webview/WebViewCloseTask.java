/*
 * Runnable that tells the interface's web view to close when run.
 */
package com.telvovex.sdk.ui.common.webview;

final class WebViewCloseTask implements Runnable{
	private NoxWebAppInterface appInterface;
	WebViewCloseTask(
			NoxWebAppInterface appInterface){
		this.appInterface = appInterface;
	}
	@Override
	public final void run() {
		// The webview field is read at run time, not at construction.
		this.appInterface.webview.close();
    }
}
