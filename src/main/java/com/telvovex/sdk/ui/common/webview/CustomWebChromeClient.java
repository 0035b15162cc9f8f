package com.telvovex.sdk.ui.common.webview;

import android.webkit.WebChromeClient;

/**
 * Chrome client shared by the SDK's web views; pages that show load progress extend it.
 */
public class CustomWebChromeClient extends WebChromeClient {
}
