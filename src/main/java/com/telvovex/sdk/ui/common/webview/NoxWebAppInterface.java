/*
 * Exposes methods to page scripts in a WebView; each annotated method is called from JavaScript on
 * a thread other than the UI thread. Methods that change views post a task to the activity with
 * runOnUiThread, and query methods return strings, mostly JSON built from the session in
 * ContextHolder. User data depends on the flag that NoxWebViewClient.onPageStarted sets, so the
 * client passed in must be the one attached to the same WebView.
 */
package com.telvovex.sdk.ui.common.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.utils.LogUtils;

public class NoxWebAppInterface {
	public static final String TAG = NoxWebAppInterface.class.getName();
	NoxWebViewHost webview;
	Activity context;
	NoxWebViewClient client;
	public NoxWebAppInterface(
			NoxWebViewHost webview,
			Activity context,
			NoxWebViewClient client){
		this.webview = webview;
		this.context = context;
		this.client = client;
	}
	
	/**
	 * 供H5调用，展示吐司
	 * @param toast
	 */
	@JavascriptInterface
	public void showToast(String toast) {
		LogUtils.debug(TAG, "showToast toast:"+toast);
       Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

	/**
	 * 供H5调用，打开新的全屏的Web页
	 * @param url
	 * @param title
	 */
	@JavascriptInterface
    public void openNewFullWebView(String url, String title) {
		LogUtils.debug(TAG, "openNewFullWebView url:"+url);
        // Bridge calls arrive off the UI thread, so view creation is posted to the activity; the
        // task's constructor takes title before url, the reverse of this method's parameters.
        context.runOnUiThread(new OpenFullWebViewTask(this,title,url));
    }

    @JavascriptInterface
    public void webviewClose() {
		LogUtils.debug(TAG, "webviewClose");
        context.runOnUiThread(new WebViewCloseTask(this));
    }

    @JavascriptInterface
    public void webviewBack() {
		LogUtils.debug(TAG, "webviewBack");
        context.runOnUiThread(new WebViewBackTask(this));
    }
    
    @JavascriptInterface
    public String getCurrentViewName() {
        // Gives the runtime class of the host, so a page can tell which host implementation loaded
        // it.
        String name = webview.getClass().getName();
		LogUtils.debug(TAG, name);
        return name;
    }
    
    @JavascriptInterface
    public String getDisplayParams() {
        String info = this.webview.getDisplayParams().toString();
		LogUtils.debug(TAG, info);
        return info;
    }
    
    @JavascriptInterface
    public String getAppInfo(){
    	// Not gated by origin, unlike getUserInfo, so any loaded page can read it.
    	return ViewUtils.toJson(ContextHolder.getInstance().getSession().copyAppInfo());
    }

    /** The signed-in user, session token included, goes only to a page of the origin the SDK opened. */
    @JavascriptInterface
    public String getUserInfo(){
    	// When the current page's origin differs from the first one, the script receives null
    	// rather than an empty object.
    	if (!client.trusted) return null;
    	return ViewUtils.toJson((Object) ContextHolder.getInstance().getSession().getUser());
    }
    

    @JavascriptInterface
    public String getDeviceInfo(){
    	return ViewUtils.toJson(ContextHolder.getInstance().getSession().getDeviceInfo());
    }
}
