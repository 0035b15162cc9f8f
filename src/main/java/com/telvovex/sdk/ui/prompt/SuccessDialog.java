/*
 * Shows a success prompt: a rounded box, at least 104dp wide, with a success icon above a message
 * line. The box is returned as the dialog's root view with no full-screen wrapper. Nothing here
 * closes it, so closing relies on the base class dismiss or its auto-dismiss delay.
 */
package com.telvovex.sdk.ui.prompt;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.utils.LogUtils;

/**
 * 成功消息对话框
 */
public class SuccessDialog extends BaseDialogFragment {
	private final static String TAG = SuccessDialog.class.getName();

	// 图标
	private ImageView iconView;
	// 消息文本
	private TextView messageView;

	// 容器
	private LinearLayout container;

	// 消息文本设置
	private String message = "";

	/**
	 * Stores the text for later view creation and updates the live view if it already exists.
	 */
	public final void setMessage(String message) {
		if (messageView != null) {
			messageView.setText(message);
		}
		this.message = message;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_INPUT, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.debug(TAG, "onCreateView");

		Activity context = getActivity();

		getDialog().getWindow().setWindowAnimations(
				android.R.style.Animation_Toast);

		// 容器布局
		this.container = new LinearLayout(context);
		// The field is written as this.container because the method's container parameter shadows
		// it. The minimum width keeps the box from shrinking below 104dp for short messages.
		this.container.setMinimumWidth(ViewUtils.dp(104, screenInfo.density));
		this.container.setBackgroundDrawable(ViewUtils.roundRect(
				ViewUtils.dp(1, screenInfo.density), 0xFFFFFF, 0xCC000000,
				ViewUtils.dp(2, screenInfo.density)));
		this.container.setOrientation(LinearLayout.VERTICAL);
		this.container.setGravity(Gravity.CENTER_HORIZONTAL);
		this.container.setPadding(ViewUtils.dp(16, screenInfo.density),
				ViewUtils.dp(16, screenInfo.density),
				ViewUtils.dp(16, screenInfo.density),
				ViewUtils.dp(16, screenInfo.density));

		// 图标
		iconView = new ImageView(context);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				ViewUtils.dp(40, screenInfo.density),
				ViewUtils.dp(40, screenInfo.density));
		imageParams.bottomMargin = ViewUtils.dp(8, screenInfo.density);
		// imageLoader and screenInfo must already be set on the base class, since both are read
		// while building this view.
		iconView.setImageDrawable(imageLoader.loadDrawable("icon_success_w.png"));
		iconView.setLayoutParams(imageParams);

		// 消息文本
		messageView = new TextView(context);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		messageView.setTextSize(14);
		messageView.setTextColor(0xFFFFFFFF);
		// Applies any message that was set before the view existed.
		messageView.setText(message);
		messageView.setLayoutParams(textParams);

		this.container.addView(iconView);
		this.container.addView(messageView);

		// The box is returned directly, unlike LoadingDialog, which wraps its box in a full-screen
		// layout.
		return this.container;
	}

}
