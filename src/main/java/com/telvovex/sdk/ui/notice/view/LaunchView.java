/*
 * Shows a launch notice as a full-screen dark page that holds a web view, with a spinning loading
 * overlay drawn on top of it. createView builds the whole view tree and keeps several layout
 * params objects in fields so later calls can resize the views in place. onEvent adjusts the
 * layout for image notices, then loads the entity's URL and arms a 10-second timeout, or leaves
 * the page at once when there is no URL. Lifecycle calls are passed on to the web view, and
 * onDestroy cancels the timeout and schedules the web view's teardown through the same handler.
 */
package com.telvovex.sdk.ui.notice.view;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.common.page.PresenterPage;
import com.telvovex.sdk.ui.common.webview.CustomWebChromeClient;
import com.telvovex.sdk.ui.common.webview.NoxWebAppInterface;
import com.telvovex.sdk.ui.common.webview.NoxWebViewClient;
import com.telvovex.sdk.ui.common.webview.NoxWebViewHost;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.notice.model.ActiveLaunchModel;

import java.lang.ref.WeakReference;

public class LaunchView extends PresenterPage<ActiveLaunchModel> implements OnClickListener, NoxWebViewHost {

    static final String TAG = LaunchView.class.getName();

    private DrawableLoader resourceLoader;
    private Handler handler;

    /**
     * Kept as a field because onScreenChanged rewrites its margins in place; contentContainer
     * carries these params, so the new margins apply on the next layout.
     */
    private LinearLayout.LayoutParams marginParams;
    private LinearLayout rootLayout;
    private RelativeLayout contentContainer;
    /**
     * Fills contentContainer by default; onEvent switches its height to wrap-content for image
     * notices.
     */
    private RelativeLayout.LayoutParams containerParams;
    LinearLayout webContainer;
    private LinearLayout.LayoutParams webParams;
    WebView webView;
    NoxWebViewClient webViewClient;
    RelativeLayout loadingOverlay;
    /**
     * Created on the first onEvent and then reused, so the single removeCallbacks in onDestroy
     * drops every pending post of it.
     */
    private Runnable timeoutTask;

    public LaunchView(PageManager navigator, Activity activity) {
        super(navigator, activity);
    }

    @Override
    protected final View createView(PageManager navigator, Activity activity) {
        // The model is built before any view exists, and onEvent reads it later.
        super.presenter2 = new ActiveLaunchModel(this);

        this.resourceLoader = DrawableLoader.getInstance(activity);
        this.screenInfo = ScreenMetrics.getInstance(activity);
        // A Handler built without a Looper is bound to the calling thread's looper; it runs the
        // timeout and the delayed web view teardown.
        this.handler = new LaunchHandler(this);

        rootLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams rootParams =
            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(0xFF222222);
        rootLayout.setLayoutParams(rootParams);

        this.contentContainer = new RelativeLayout(activity);
        this.marginParams =
            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentContainer.setLayoutParams(marginParams);

        this.webContainer = new LinearLayout(activity);
        this.containerParams =
            new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Rounded background in the same colour as rootLayout, so the container blends into the
        // page.
        this.webContainer.setBackgroundDrawable(ViewUtils.createRoundedDrawable(ViewUtils.dpToPx(1f, screenInfo.density), 0xFF222222, 0xFF222222,
            ViewUtils.dpToPx(2.0f, screenInfo.density)));
        this.webContainer.setId(1114167);
        webContainer.setLayoutParams(containerParams);

        webView = new WebView(activity);
        this.webParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webParams);
        final WebSettings webSettings = webView.getSettings();
        // Wide viewport with overview mode fits the page width to the view; script and DOM storage
        // are on, while zoom and file access are off.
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
        // The listener wraps this page; onDestroy clears it before the web view is stopped.
        webViewClient.setEventListener(new PageFinishedListener(this));
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        // Page script reaches the interface object under the name noxSdk; it is given this host,
        // the activity and the client.
        webView.addJavascriptInterface(new NoxWebAppInterface(this, super.activity, webViewClient), "noxSdk");
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new CustomWebChromeClient());
        webContainer.addView(webView);

        // Added to contentContainer after webContainer, so while it is visible it covers the web
        // view.
        this.loadingOverlay = new RelativeLayout(activity);
        LinearLayout.LayoutParams loadingParams =
            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingOverlay.setBackgroundColor(0xFF222222);
        loadingOverlay.setLayoutParams(loadingParams);
        LinearLayout overlayBox = new LinearLayout(activity);
        RelativeLayout.LayoutParams boxParams =
            new RelativeLayout.LayoutParams(ViewUtils.dpToPx(80, screenInfo.density), ViewUtils.dpToPx(80, screenInfo.density));
        boxParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlayBox.setBackgroundDrawable(ViewUtils.createRoundedDrawable(ViewUtils.dpToPx(1f, screenInfo.density), 0x7F000000, 0x7F000000,
            ViewUtils.dpToPx(2.0f, screenInfo.density)));
        overlayBox.setPadding(ViewUtils.dpToPx(20, screenInfo.density), ViewUtils.dpToPx(20, screenInfo.density),
            ViewUtils.dpToPx(20, screenInfo.density), ViewUtils.dpToPx(20, screenInfo.density));
        overlayBox.setLayoutParams(boxParams);
        ImageView loadingIcon = new ImageView(activity);
        LinearLayout.LayoutParams iconParams =
            new LinearLayout.LayoutParams(ViewUtils.dpToPx(40, screenInfo.density), ViewUtils.dpToPx(40, screenInfo.density));
        loadingIcon.setImageDrawable(resourceLoader.loadDrawable("icon_loading_w.png"));
        loadingIcon.setLayoutParams(iconParams);
        // The spinner is animated from build time rather than waiting for a load to start.
        ViewUtils.startRotateAnimation(loadingIcon);
        overlayBox.addView(loadingIcon);
        loadingOverlay.addView(overlayBox);

        contentContainer.addView(webContainer);
        contentContainer.addView(loadingOverlay);
        rootLayout.addView(contentContainer);

        return rootLayout;
    }

    @Override
    public final Page recreate() {
        // The new page is given this page's existing model instead of a fresh one.
        LaunchView page = new LaunchView(navigator, activity);
        page.presenter2 = presenter2;
        return page;
    }

    @Override
    public final void onEvent(NoxEvent event) {

        // Image notices get the orientation margins, and both the container and the web view
        // shrink to wrap-content. The params are changed in place after onScreenChanged has
        // requested a layout, so that pending layout reads the new heights.
        if (presenter2.isImageNotice()) {
            onScreenChanged();
            containerParams.height = LayoutParams.WRAP_CONTENT;
            webParams.height = LayoutParams.WRAP_CONTENT;
        }
        super.onEvent(event);

        String actUrl = presenter2.getEntity().getActUrl();
        // A null or empty URL ends the page immediately, and no timeout is armed.
        if (actUrl != null && actUrl.length() > 0) {
            webView.loadUrl(actUrl);
            if (this.timeoutTask == null) {
                timeoutTask = new TimeoutCloser(this);
            }
            // 10000 ms, so the page is closed by TimeoutCloser after 10 seconds unless the task is
            // removed first; calling onEvent again posts the same task once more.
            handler.postDelayed(timeoutTask, 10000);
        } else {
            navigator.popPage();
        }
    }

    @Override
    public final boolean onBackPressed() {
        // The back press is always consumed and always leaves the page; web history is not walked
        // here.
        navigator.popPage();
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
        // The listener is cleared first so that callbacks from the client stop reaching this page,
        // then loading is stopped. The destroyer runs 500 ms later on the handler, and the timeout
        // is cancelled so it cannot fire on a dead page.
        webViewClient.setEventListener(null);
        webView.stopLoading();
        handler.postDelayed(new LaunchWebViewDestroyer(this), 500);
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    @Override
    public final void goBack() {
        navigator.popPage();
    }

    @Override
    public final void close() {
        navigator.popPage();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 1114168:
                navigator.popPage();
                break;
            default:
                break;
        }
    }

    /**
     * Adds no message handling of its own, so it behaves as a plain Handler on the creating
     * thread.
     */
    static final class LaunchHandler extends Handler {
        public LaunchHandler(LaunchView page) {
            new WeakReference<LaunchView>(page);
        }

    }

    @Override
    public final ScreenMetrics getDisplayParams() {
        return screenInfo;
    }

    @Override
    public final void onStart() {
        navigator.popPage();
    }

    @Override
    public final void onScreenChanged() {
        // wider side margins when the orientation value is 2
        if (screenInfo.orientation == 2) {
            marginParams.topMargin = ViewUtils.dpToPx(16.0f, screenInfo.density);
            marginParams.bottomMargin = ViewUtils.dpToPx(16.0f, screenInfo.density);
            // Only the side margins differ between the branches, 72 dp versus 16 dp; top and
            // bottom are 16 dp in both.
            marginParams.leftMargin = ViewUtils.dpToPx(72.0f, screenInfo.density);
            marginParams.rightMargin = ViewUtils.dpToPx(72.0f, screenInfo.density);
        } else {
            marginParams.topMargin = ViewUtils.dpToPx(16.0f, screenInfo.density);
            marginParams.bottomMargin = ViewUtils.dpToPx(16.0f, screenInfo.density);
            marginParams.leftMargin = ViewUtils.dpToPx(16.0f, screenInfo.density);
            marginParams.rightMargin = ViewUtils.dpToPx(16.0f, screenInfo.density);
        }
        // Margins changed on params in place have no effect until a layout pass, which this call
        // requests.
        contentContainer.requestLayout();
    }

}
