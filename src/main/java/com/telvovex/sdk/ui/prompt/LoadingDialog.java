/*
 * Shows a loading prompt in a full-screen dialog window whose content is a centered box with a
 * loading icon above a message. The back key is consumed, so closing happens through dismiss or
 * the base class's auto dismissal. The message can be set before or after the view exists.
 */
package com.telvovex.sdk.ui.prompt;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ui.display.ViewUtils;

/**
 * 加载中对话框
 */
public class LoadingDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener{

    private final static String TAG = LoadingDialog.class.getName();

    // 图标
    private ImageView iconView;
    // 消息文本
    private TextView messageView;

    // 消息文本设置
    private String message = "";

    /**
     * Stores the text for onCreateView and, once the view exists, also updates it directly.
     * Calling this early works because messageView stays null until then.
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
        // 设置窗口为无边框且不接收输入
        setStyle(STYLE_NO_INPUT, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Activity context = getActivity();

        // Uses the platform toast animation for showing and hiding the window.
        getDialog().getWindow().setWindowAnimations(android.R.style.Animation_Toast);

        // 全屏
        Window dialogWindow = getDialog().getWindow();
        // A fresh LayoutParams replaces the window's attributes wholesale, making the window fill
        // the screen from the origin so the RelativeLayout below can center the box.
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.x = 0;
        p.y = 0;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(p);

        RelativeLayout wrapView = new RelativeLayout(context);

        // 内容布局
        LinearLayout container2 = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centers the box inside the full-screen wrapper.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // screenInfo and imageLoader are read while building this view, so both must be set on the
        // base class before the dialog is shown.
        container2.setMinimumWidth(ViewUtils.dp(104, screenInfo.density));
        container2.setOrientation(LinearLayout.VERTICAL);
        container2.setBackgroundDrawable(ViewUtils.roundRect(
                ViewUtils.dp(1, screenInfo.density), 0xFFFFFF, 0xCC000000,
                ViewUtils.dp(2, screenInfo.density)));
        container2.setPadding(ViewUtils.dp(16, screenInfo.density), ViewUtils.dp(
                16, screenInfo.density), ViewUtils.dp(16,
                        screenInfo.density), ViewUtils.dp(16, screenInfo.density));
        container2.setGravity(Gravity.CENTER_HORIZONTAL);
        container2.setLayoutParams(layoutParams);

        // 图标
        iconView = new ImageView(context);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                ViewUtils.dp(40, screenInfo.density), ViewUtils.dp(40,
                        screenInfo.density));
        imageParams.bottomMargin = ViewUtils.dp(8, screenInfo.density);
        // The icon is loaded through the shared loader by file name.
        iconView.setImageDrawable(imageLoader.loadDrawable("icon_loading_w.png"));
        ViewUtils.applyIconStyle(iconView);
        iconView.setLayoutParams(imageParams);

        // 消息
        messageView = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageView.setTextSize(14);
        messageView.setTextColor(0xFFFFFFFF);
        messageView.setText(message);
        messageView.setLayoutParams(textParams);

        container2.addView(iconView);
        container2.addView(messageView);

        wrapView.addView(container2);
        // Registers onKey so that key presses in the dialog reach this class.
        getDialog().setOnKeyListener(this);

        return wrapView;
    }

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// 屏蔽返回键
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the back key so the dialog stays open; every other key falls
			// through with false.
			return true;
		default:
			return false;
		}
		
	}
}
