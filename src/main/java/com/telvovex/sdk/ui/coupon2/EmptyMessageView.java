/*
 * Builds a vertical panel with a fixed warning icon and a centred line of text. The text starts
 * empty and is supplied later through setMessage.
 */
package com.telvovex.sdk.ui.coupon2;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;

/**
 * 无数据时显示的信息
 */
public final class EmptyMessageView extends LinearLayout {
	private Context context;
	private DrawableLoader resourceProvider;
	private ScreenMetrics displayInfo;
	
	private TextView messageText;


/**
 * 构造方法
 */
public EmptyMessageView(Context context) {
	super(context);
	this.context = context;
	this.resourceProvider = DrawableLoader.getInstance(context);
	this.displayInfo = ScreenMetrics.getInstance(context);
	
	setOrientation(LinearLayout.VERTICAL);
	ImageView iconView = new ImageView(this.context);
	// An 80dp square icon with 16dp above and 8dp below, centred horizontally.
	LinearLayout.LayoutParams iconViewParam = new LinearLayout.LayoutParams(
			ViewUtils.dipToPx(80.0F, this.displayInfo.density),
			ViewUtils.dipToPx(80.0F, this.displayInfo.density));
	iconViewParam.topMargin = ViewUtils.dipToPx(16.0F, this.displayInfo.density);
	iconViewParam.bottomMargin = ViewUtils.dipToPx(8.0F, this.displayInfo.density);
	iconViewParam.gravity = Gravity.CENTER_HORIZONTAL;
	iconView.setImageDrawable(this.resourceProvider.loadDrawable("icon_exclamation.png"));
	iconView.setLayoutParams(iconViewParam);
	// Created without text. Callers fill it in through setMessage.
	this.messageText = new TextView(this.context);
	LinearLayout.LayoutParams messageTextParam = new LinearLayout.LayoutParams(-2, -2);
	messageTextParam.bottomMargin = ViewUtils.dipToPx(12.0F, this.displayInfo.density);
	ViewUtils.applyTextStyle(this.messageText);
	messageTextParam.gravity = Gravity.CENTER_HORIZONTAL;
	this.messageText.setLayoutParams(messageTextParam);
	addView(iconView);
	addView(this.messageText);
}

/**
 * 设置显示消息文本
 */
public final void setMessage(String message) {
	if (this.messageText != null) {
		// A null message is passed to TextView.setText, which shows empty text.
		this.messageText.setText(message);
	}
}

}
