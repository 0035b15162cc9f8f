/*
 * Full-screen page with a title bar above a spinning loading view and its message. Showing it
 * makes the loading view visible and restarts the spinner; pausing hides the loading view and
 * resuming shows it again. Back presses are consumed without popping it.
 */
package com.telvovex.sdk.ui.common.page;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.widget.LoadingView;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.telvovex.sdk.utils.LogUtils;

/**
 * Page wrapper of LoadingView
 */
public class LoadingPage extends Page {
  
    private static final String TAG = LoadingPage.class.getName();
    
    private LoadingView loadingView;
    private TitleBar titleBar;
    
    public LoadingPage(PageManager navigator, Activity activity) {
        super(navigator, activity);
    }
    
    @Override
    protected final View createView(PageManager navigator, Activity activity) {
        DrawableLoader.getInstance(activity);
        ScreenMetrics.getInstance(activity);
        LinearLayout rootView = new LinearLayout(activity);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rootView.setOrientation(LinearLayout.VERTICAL);
        int bgColor = 0xfff1f2f4;
        rootView.setBackgroundColor(bgColor);
        titleBar =  new TitleBar(activity);
        // navigator is already set here because Page assigns it before calling createView, so the
        // title bar gets the real manager.
        titleBar.setCallback(getPageContainer());
        titleBar.setLoadingTitle("云帆支付");
        titleBar.attachViews();
        loadingView = new LoadingView(activity);
        loadingView.setMessage("努力加载中...");
        rootView.addView(titleBar);
        rootView.addView(loadingView);
        return rootView;
        
    }
    
    @Override
    public final boolean onBackPressed() {
        // Returns handled without popping, unlike Page's default, so the back key leaves this page
        // on the stack.
        return true;
    }
    
    public final void setLoadingText(String msg) {
        loadingView.setMessage(msg);
    }
    
    @Override
    public final void onShow() {
        super.onShow();
        // Calls onResume itself so the loading view is made visible even after an earlier onPause
        // hid it, then drops any leftover animation before restarting the spinner.
        this.onResume();
        loadingView.clearAnimation();
        loadingView.startSpinner();
    }
    
    @Override
    public final Page recreate() {
        // Builds a fresh instance on the same manager and activity; it gets new views, and any
        // text set through setLoadingText or setTitle is not carried over.
        return new LoadingPage(navigator, activity);
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        LogUtils.debug(TAG, "onResume");
        loadingView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public final void onPause() {
        super.onPause();
        LogUtils.debug(TAG, "onPause");
        loadingView.setVisibility(View.GONE);
    }
    
    public final void setTitle(String title) {
        titleBar.setTitle(title);
    }
}
