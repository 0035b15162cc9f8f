/*
 * Contract for a web view host: back navigation, closing, display metrics and its page container.
 */
package com.telvovex.sdk.ui.common.webview;

import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.config.ScreenMetrics;

public interface NoxWebViewHost {
	void goBack();
	void close();
	ScreenMetrics getDisplayParams();
	PageManager getPageContainer();
}
