/*
 * Shows a text-only prompt: a rounded box with 16dp padding holding one white 14sp message,
 * returned as the dialog's root view. The text can be set before or after the view is created.
 */
package com.telvovex.sdk.ui.prompt;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.utils.LogUtils;

/**
 * 文本消息对话框
 */
public class TextDialog extends BaseDialogFragment {
	private final static String TAG = TextDialog.class.getName();

	// 消息文本
	private TextView messageView;
	// 对话框容器
	private LinearLayout container;

	// 消息文本设置
	private String message = "";

	/**
	 * Always stores the text for onCreateView and also updates the live view when it exists.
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
		// STYLE_NO_INPUT keeps the window from taking input focus, as in the other prompts.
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
		// screenInfo must already be set on the base class. The field is qualified with this
		// because the container parameter shadows it.
		this.container.setBackgroundDrawable(ViewUtils.roundRect(
				ViewUtils.dp(1, screenInfo.density), 0xFFFFFF, 0xCC000000,
				ViewUtils.dp(2, screenInfo.density)));
		this.container.setOrientation(LinearLayout.VERTICAL);
		this.container.setPadding(ViewUtils.dp(16, screenInfo.density),
				ViewUtils.dp(16, screenInfo.density),
				ViewUtils.dp(16, screenInfo.density),
				ViewUtils.dp(16, screenInfo.density));

		// 消息文本
		messageView = new TextView(context);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		messageView.setTextSize(14);
		messageView.setTextColor(0xFFFFFFFF);
		messageView.setText(message);
		messageView.setLayoutParams(textParams);

		// Unlike SuccessDialog, no minimum width or centering is set, so the box wraps the text.
		this.container.addView(messageView);

		return this.container;
	}

}
