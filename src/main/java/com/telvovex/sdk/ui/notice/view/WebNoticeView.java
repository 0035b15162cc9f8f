/*
 * Shows a web page under a title bar and a progress bar, stacked top to bottom, for a URL that
 * comes from the page's model. createView builds the views and wires the web view client, a
 * JavaScript bridge and a chrome client, each of which is given this page. onEvent loads the
 * model's URL. Back handling walks the web view's history before leaving the page, and reveals the
 * close icon while history remains. onDestroy detaches the client listener, stops loading and
 * tears the web view down 500 ms later.
 */
package com.telvovex.sdk.ui.notice.view;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.handler.WeakHandler;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.common.webview.NoxWebAppInterface;
import com.telvovex.sdk.ui.common.webview.NoxWebViewClient;
import com.telvovex.sdk.ui.common.webview.NoxWebViewHost;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.notice.model.WebNoticeModel;
import com.telvovex.sdk.ui.widget.RoundProgressBar;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.telvovex.sdk.utils.LogUtils;

public class WebNoticeView extends Page<WebNoticeModel> implements OnClickListener, NoxWebViewHost {

    private static final String TAG = WebNoticeView.class.getName();

    private ScreenMetrics config;

    private Handler handler;

    private LinearLayout rootLayout;
    private TitleBar titleBar;

    String url;

    ProgressBar progressBar;
    WebView webView;
    private NoxWebViewClient webViewClient;

    public WebNoticeView(PageManager navigator, Activity activity) {
        super(navigator, activity);
    }

    @Override
    protected final View createView(PageManager navigator, Activity activity) {
        presenter = new WebNoticeModel(this);
        
        DrawableLoader.getInstance(activity);
        config = ScreenMetrics.getInstance(activity);

        // The handler is used only to post the delayed web view teardown in onDestroy.
        this.handler = new WeakHandler<WebNoticeView>(this);
        this.rootLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(0xFFF1F2F4);
        rootLayout.setLayoutParams(lp);

        this.titleBar = new TitleBar(activity);
        // The title bar reports to the page container; its close icon starts hidden, and goBack
        // reveals it.
        titleBar.setCallback(super.getPageContainer());
        titleBar.addLeftButtons();
        titleBar.setLoadingTitle("星河活动");
        titleBar.attachViews();
        titleBar.getCloseIcon().setVisibility(View.GONE);

        // Starts at zero progress at wrap-content height, across the full width.
        this.progressBar =
            new RoundProgressBar(activity, 0xFF41BA47, 0xFF333333, ViewUtils.dpToPx(2.0f,
                config.density), 0);
        LinearLayout.LayoutParams progressParams =
            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        progressBar.setProgress(0);
        progressBar.setLayoutParams(progressParams);

        this.webView = new WebView(activity);
        LinearLayout.LayoutParams webParams =
            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webParams);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(false);

        this.webViewClient = new NoxWebViewClient();
        NoxWebViewClient.reset();
        // The listener is given this page, and onDestroy clears it before stopping the web view.
        webViewClient.setEventListener(new LoadErrorListener(this));
        // Page script reaches the bridge under the name noxSdk, the same name the launch page
        // uses.
        webView.addJavascriptInterface(new NoxWebAppInterface(this, super.activity, webViewClient), "noxSdk");
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new ProgressChromeClient(this));

        // The web view is added last; its match-parent height in the vertical layout takes the
        // space left under the bar and the progress bar.
        rootLayout.addView(titleBar);
        rootLayout.addView(progressBar);
        rootLayout.addView(webView);

        // Both icons route through onClick, which matches them by the ids noted there.
        titleBar.getBackIcon().setOnClickListener(this);
        titleBar.getCloseIcon().setOnClickListener(this);

        return rootLayout;
    }

    @Override
    public final Page recreate() {
        return null;
    }

    @Override
    public final void onEvent(NoxEvent event) {
        // The base event handling runs before the load starts; the URL is logged before it is
        // loaded.
        super.onEvent(event);
        LogUtils.debug(TAG, "url=" + presenter.getUrl());
        webView.loadUrl(presenter.getUrl());
    }

    public final void setTitle(String title) {
        this.url = title;
        titleBar.setTitle(title);
    }

    @Override
    public final boolean onBackPressed() {
        // Always consumed; goBack decides between web history and leaving the page.
        goBack();
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        webViewClient.setEventListener(null);
        webView.stopLoading();
        // The web view is not destroyed at once; the destroyer runs 500 ms after loading is
        // stopped and the listener is detached.
        handler.postDelayed(new WebViewDestroyer(this), 500);
    }

    @Override
    public final void goBack() {
        // With history, one step is taken back, and if more history still remains the hidden close
        // icon is shown so the page can be left in one tap. Without history, the page itself is
        // popped.
        if (webView.canGoBack()) {
            webView.goBack();
            if (webView.canGoBack()) {
                if (titleBar.getCloseIcon().getVisibility() != View.VISIBLE)
                    titleBar.getCloseIcon().setVisibility(View.VISIBLE);
            }
        } else {
            navigator.popPage();
        }
    }

    @Override
    public final void close() {
        navigator.popPage();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 1048584: // title bar back icon
                goBack();
                break;
            case 1048585: // title bar close icon
                navigator.popPage();
                break;
            default:
                break;
        }
    }

    public final NoxWebViewClient getWebViewClient() {
        return webViewClient;
    }

    @Override
    public final ScreenMetrics getDisplayParams() {
        return config;
    }

    @Override
    public final void onStart() {
        // The screen metrics are fetched again each time the page starts, replacing the instance
        // stored in createView.
        config = ScreenMetrics.refresh(activity);
    }

}
