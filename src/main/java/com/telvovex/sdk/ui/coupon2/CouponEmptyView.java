/*
 * Builds the vertical panel shown when no coupon is usable: a warning icon, a fixed message, a
 * WebView that stays empty until loadCouponPage is called, and a footer row with a link to view
 * past coupons. The constructor creates and adds every child once, so the other methods only
 * change views that already exist. The WebView's client reports to a WebLoadListener that holds
 * this panel and hides the WebView when a finish event carries a nonzero status. Callers attach
 * the link's handler through setHistoryClickListener, and can hide the whole footer or only the
 * link.
 */
package com.telvovex.sdk.ui.coupon2;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.ui.common.webview.CustomWebChromeClient;
import com.telvovex.sdk.ui.common.webview.NoxWebViewClient;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;

/**
 * 优惠券列表为空时显示的页面
 */
public final class CouponEmptyView extends LinearLayout {
	/**
	 * Kept so that each child view below is created with the same context.
	 */
	private Context context;
	private DrawableLoader resourceProvider;
	private View.OnClickListener clickListener;
	
	private NoxWebViewClient webViewClient;
	private ScreenMetrics displayInfo;
	

	private LinearLayout footer;
	private TextView historyButton;



	/**
	 * Package-private so that WebLoadListener can set it to GONE from its callback.
	 */
	WebView webView;



/**
 * 构造方法
 * @param context 上下文环境
 */
public CouponEmptyView(Context context) {
	super(context);
	this.context = context;
	resourceProvider = DrawableLoader.getInstance(context);
	displayInfo = ScreenMetrics.getInstance(context);
	// 1 is LinearLayout.VERTICAL, so the children stack top to bottom in the order they are added
	// at the end of the constructor.
	setOrientation(1);
	ImageView icon = new ImageView(this.context);
	// The icon is an 80dp square, converted to pixels with the screen density from ScreenMetrics.
	LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(ViewUtils.dipToPx(80.0F, displayInfo.density), ViewUtils.dipToPx(80.0F, displayInfo.density));
	iconParam.topMargin = ViewUtils.dipToPx(16.0F, displayInfo.density);
	iconParam.bottomMargin = ViewUtils.dipToPx(8.0F, displayInfo.density);
	// Gravity 1 is CENTER_HORIZONTAL, which centres the icon across the vertical layout.
	iconParam.gravity = 1;
	icon.setImageDrawable(resourceProvider.loadDrawable("icon_exclamation.png"));
	icon.setLayoutParams(iconParam);
	TextView message = new TextView(this.context);
	// -2 is WRAP_CONTENT, so the message is only as large as its text.
	LinearLayout.LayoutParams messageParam = new LinearLayout.LayoutParams(-2, -2);
	messageParam.bottomMargin = ViewUtils.dipToPx(12.0F, displayInfo.density);
	ViewUtils.applyTextStyle(message);
	messageParam.gravity = 1;
	message.setText("暂无可用折扣券");
	message.setLayoutParams(messageParam);
	webView = new WebView(context);
	// -1 is MATCH_PARENT for the width. The height wraps the loaded page.
	LinearLayout.LayoutParams webViewParam = new LinearLayout.LayoutParams(-1, -2);

	webView.setLayoutParams(webViewParam);
	// These settings enable JavaScript and DOM storage so the page's scripts can run. They turn
	// off zoom and file access and show the page at its own width.
	WebSettings settings = this.webView.getSettings();
	settings.setUseWideViewPort(true);
	settings.setLoadWithOverviewMode(false);
	settings.setJavaScriptEnabled(true);
	settings.setAppCacheEnabled(true);
	settings.setDomStorageEnabled(true);
	settings.setBuiltInZoomControls(false);
	settings.setDisplayZoomControls(false);
	settings.setSupportZoom(false);
	settings.setAllowFileAccess(false);
	this.webViewClient = new NoxWebViewClient();
	NoxWebViewClient.reset();
	// The listener keeps a reference to this panel so that it can reach webView after a load.
	this.webViewClient.setEventListener(new WebLoadListener(this));
	this.webView.setWebViewClient(this.webViewClient);
	this.webView.setWebChromeClient(new CustomWebChromeClient());
	this.webView.setHorizontalScrollBarEnabled(false);
	this.webView.setVerticalScrollBarEnabled(false);

	footer = new LinearLayout(this.context);
	LinearLayout.LayoutParams footerParam = new LinearLayout.LayoutParams(-2, -2);
	// 0 is HORIZONTAL, so the footer message and the history link sit side by side.
	footer.setOrientation(0);
	footerParam.topMargin = ViewUtils.dipToPx(12.0F, displayInfo.density);
	footerParam.bottomMargin = ViewUtils.dipToPx(16.0F, displayInfo.density);
	// 17 is Gravity.CENTER, which centres the footer row within this panel.
	footerParam.gravity = 17;
	footer.setLayoutParams(footerParam);
	TextView footerMessage = new TextView(this.context);
	LinearLayout.LayoutParams footerMessageParam = new LinearLayout.LayoutParams(-2, -2);
	ViewUtils.applyTextStyle(footerMessage);
	footerMessage.setTextSize(14.0F);
	footerMessage.setText("没有更多折扣券了");
	footerMessage.setLayoutParams(footerMessageParam);
	this.historyButton = new TextView(this.context);
	LinearLayout.LayoutParams historyButtonParam = new LinearLayout.LayoutParams(-2, -2);
	historyButtonParam.leftMargin = ViewUtils.dipToPx(8.0F, displayInfo.density);
	ViewUtils.applyTextStyle(historyButton);
	historyButton.setTextColor(-8736303);
	historyButton.setTextSize(14.0F);
	historyButton.setText("查看历史折扣券");
	// A fixed resource id lets the link be found through findViewById.
	historyButton.setId(R.id.com_miralor_ui_coupon_3_0);


	historyButton.setLayoutParams(historyButtonParam);
	footer.addView(footerMessage);
	footer.addView(historyButton);
	// The views are added in display order: icon, message, web content, footer.
	addView(icon);
	addView(message);
	addView(webView);


	addView(footer);
}

/**
 * 加载优惠券中心网页
 */
public final void loadCouponPage() {
	// The page loads asynchronously. If the finish event reports a nonzero status, WebLoadListener
	// hides the WebView.
	webView.loadUrl("https://act.example/couponget");
}

/**
 * 设置查看历史折扣券按钮的监听器
 */
public final void setHistoryClickListener(View.OnClickListener listener) {
	// The listener is stored and attached to the link at once. Passing null leaves the link with
	// no click handler.
	clickListener = listener;
	historyButton.setOnClickListener(clickListener);
}

/**
 * 隐藏底部页脚
 */
public final void hideFooter(boolean show) {
	// Sets the whole footer row, message and link, to GONE so that it takes no space. Nothing in
	// this class makes it visible again.
	footer.setVisibility(View.GONE);
}

/**
 * 显示或隐藏“查看历史折扣券”按钮
 */
public final void setHistoryButtonVisible(boolean visible) {
	// GONE rather than INVISIBLE, so the row shrinks to the footer message alone when the link is
	// hidden.
	if (visible) {
		historyButton.setVisibility(View.VISIBLE);
	} else {
		historyButton.setVisibility(View.GONE);
	}
}

}
