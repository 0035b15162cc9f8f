/*
 * Tracks a WebView's loading: it reports the first completed page once to a listener, with the
 * last recorded error code, and records the first page's origin so that each later page start can
 * be compared with it.
 */
package com.telvovex.sdk.ui.common.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.utils.LogUtils;

public class NoxWebViewClient extends WebViewClient{
	private static final String TAG = NoxWebViewClient.class.getName();
	private int errorCode = 0;
	public static void reset(){}
	public final void setEventListener(NoxEventListener l) {
        this.listener = l;
    }
    public final boolean isFinished() {
        return finished;
    }	   
    private boolean finished;
    private NoxEventListener listener;
    /** Origin of the first page, the one the SDK opened; a page opened by a script keeps its opener's. */
    String origin;
    /** Whether the page now shown has that origin; NoxWebAppInterface reads it on the script's thread. */
    volatile boolean trusted;
    public NoxWebViewClient(){
		finished = false;
    }

	@Override
	public void onLoadResource(WebView view, String url) {
        LogUtils.debug(TAG,"onLoadResource:"+url);
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
        LogUtils.debug(TAG,"finish load:"+url);
        // If no listener is set yet, finished stays false, so a later page finish still fires once
        // a listener exists.
        if(listener != null && !finished){
        	finished = true;
        	// Code 0 means no error was recorded; errorCode is never cleared, so an error on an
        	// earlier load is still reported here.
        	listener.finish(new NoxEvent(errorCode));
        }
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
        LogUtils.debug(TAG,"start load:"+url);
        Uri uri = Uri.parse(url);
        // Scheme plus authority, port included, so the same host on another port or under another
        // scheme counts as a different origin.
        String from = uri.getScheme() + "://" + uri.getAuthority();
        // Set only by the first page start unless OpenFullWebViewTask assigned it beforehand.
        if (origin == null) origin = from;
        trusted = origin.equals(from);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtils.debug(TAG,"fail load:"+failingUrl+",errorCode="+errorCode);
        // Each failure overwrites the previous code, so only the latest one before the first
        // finish is reported.
        this.errorCode = errorCode;

	}	
}
