/*
 * Shows a modal confirmation dialog with an optional title and message and a cancel/OK button
 * pair, then reports the choice to a listener. Callers set config, style and listener before the
 * fragment is created, because onCreate builds the view factory from config and style and
 * onCreateView reads config.density for every size. The OK button, the cancel button and the back
 * key all end in dismiss, after setting the shared event's status (0 for OK, 1 for cancel), and
 * dismiss passes that event to the listener.
 */
package com.telvovex.sdk.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.config.ViewFactory;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.utils.LogUtils;

/**
 * 弹出框：用于确认操作
 */
public class ConfirmDialog extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {

    private static String TAG = ConfirmDialog.class.getName();

    /**
     * Receives the event when dismiss runs; when it is null the dialog closes without reporting
     * anything.
     */
    private NoxEventListener listener;

    /**
     * 屏幕大小信息
     */
    private ScreenMetrics config;

    private TextView titleView;

    private TextView messageView;
    private Button cancelButton;
    private Button okButton;

    /**
     * 界面元素
     */
    private LinearLayout panel;

    /**
     * 视图工厂
     */
    private ViewFactory viewFactory;

    /**
     * 视图风格
     */
    private DrawableLoader style;

    /**
     * 操作事件对象
     */
    private NoxEvent event = new NoxEvent(-1);

    /**
     * 标题
     */
    private String title;

    /**
     * 消息文本
     */
    private String message;

    /**
     * Builds the view factory from whatever config and style hold at this moment, so setConfig and
     * setStyle must come before the fragment is created; later calls do not reach the factory.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewFactory = new ViewFactory(getActivity(), config, style);
    }

    /**
     * Builds the layout in code: a full-window RelativeLayout centring a 320dp vertical panel that
     * stacks the padded title and message block, a horizontal divider and a 44dp button row.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();

        // Taps outside the panel do not close the dialog, leaving the buttons and the back key as
        // the ways out handled here.
        this.getDialog().setCanceledOnTouchOutside(false);
        // requestFeature has to run before the window's content is set, which is why it happens
        // here, before the view is returned.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The colour's alpha byte is zero, so the window background is fully transparent and only
        // the rounded panel shows.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));

        /**
         * 主面板
         */
        RelativeLayout rootView = new RelativeLayout(activity);
        panel = new LinearLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewUtils.dp(320, config.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundDrawable(ViewUtils.roundedBackground(ViewUtils.dp(1, config.density),
                0xffffffff, 0xffffffff, ViewUtils.dp(2, config.density)));
        panel.setLayoutParams(layoutParams);

        /**
         * 内容面板
         */
        LinearLayout container0 = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        container0.setOrientation(LinearLayout.VERTICAL);
        container0.setPadding(
                ViewUtils.dp(16, config.density),
                ViewUtils.dp(8, config.density),
                ViewUtils.dp(16, config.density),
                ViewUtils.dp(8, config.density));
        container0.setLayoutParams(layoutParams0);

        /*
         * 标题
         */
        titleView = new TextView(activity);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dp(44, config.density));
        ViewUtils.styleTitle(titleView);
        titleView.setGravity(Gravity.CENTER);

        // A null title hides the view with GONE, so it takes no space and the message moves up;
        // any non-null string, even an empty one, is shown in a 44dp row.
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        titleView.setLayoutParams(layoutParams1);

        /*
         * 提示消息
         */
        messageView = new TextView(activity);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = ViewUtils.dp(4, config.density);
        layoutParams2.bottomMargin = ViewUtils.dp(12, config.density);
        ViewUtils.styleMessage(messageView);
        messageView.setTextSize(14);
        messageView.setGravity(Gravity.CENTER);
        // The message follows the same rule as the title: null collapses the view, and any other
        // value is shown.
        if (message == null) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }

        messageView.setLayoutParams(layoutParams2);

        /*
         * 按钮面板
         */
        LinearLayout container1 = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dp(44, config.density));
        container1.setOrientation(LinearLayout.HORIZONTAL);
        container1.setLayoutParams(layoutParams3);

        cancelButton = new Button(activity);
        // Both buttons have width 0 and weight 1, so they share equally the row width left after
        // the divider.
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1.0f);
        cancelButton.setBackgroundDrawable(null);
        cancelButton.setTextSize(16);
        cancelButton.setTextColor(0xff247ddc);
        cancelButton.setText("取消");
        // onClick switches on these ids, so changing one here means changing the matching case
        // there too.
        cancelButton.setId(1048656);
        cancelButton.setLayoutParams(layoutParams4);

        okButton = new Button(activity);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1.0f);
        okButton.setBackgroundDrawable(null);
        okButton.setTextSize(16);
        okButton.setTextColor(0xff247ddc);
        okButton.setText("确定");
        okButton.setId(1048657);
        okButton.setLayoutParams(layoutParams5);

        container1.addView(cancelButton);
        container1.addView(viewFactory.createVerticalDivider(0xffe5e7eb, 1));
        container1.addView(okButton);
        container0.addView(titleView);
        container0.addView(messageView);
        panel.addView(container0);
        panel.addView(viewFactory.createHorizontalDivider(0xffe5e7eb, 1));
        panel.addView(container1);
        rootView.addView(panel);

        // 注册监听器
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // The key listener takes over the back key; see onKey.
        this.getDialog().setOnKeyListener(this);

        return rootView;
    }

    /**
     * Marks the event as cancelled (status 1) before dismiss, since dismiss reports whatever
     * status the event holds at that moment.
     */
    private void cancel() {
        event.setStatus(1);
        dismiss();
    }

    /**
     * Consumes every back-key event by returning true, on both down and up, so the dialog's
     * default cancel never runs. cancel is called only on ACTION_UP, so one press cancels once
     * rather than twice. Other keys return false and keep their default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean b = false;

        switch (keyCode) {
            // 返回键
            case KeyEvent.KEYCODE_BACK:
                LogUtils.debug(TAG, "KEYCODE_BACK");
                if (event.getAction() == KeyEvent.ACTION_UP)
                    cancel();
                b = true;
                break;
        }
        return b;
    }

    /**
     * Views other than the two buttons fall through the switch and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 确定按钮
            case 1048657:
                // Status 0 marks confirmation; it has to be set before dismiss reads the event.
                event.setStatus(0);
                dismiss();
                break;

            // 取消按钮
            case 1048656:
                cancel();
                break;
        }
    }

    /**
     * Asks the view factory to close this dialog and then hands the event to the listener; a
     * direct call to dismiss reports the event without either button having set its status.
     */
    @Override
    public void dismiss() {
        viewFactory.dismissDialog(this);

        if (listener != null && event != null) {
            listener.finish(event);
        }
    }

    /**
     * 清空消息，消息文本不显示
     */
    public final void clearMessage(String title) {
        // Takes effect only if called before onCreateView, the only place message is read.
        this.message = null;
    }

    /**
     * 设置标题
     */
    public final void setTitle(String title) {
        // Read only when the view is built, so it must be set before the dialog is shown.
        this.title = title;
    }

    public final void setListener(NoxEventListener listener) {
        this.listener = listener;
    }

    public final void setStyle(DrawableLoader style) {
        // Must be set before onCreate, which passes it to the ViewFactory constructor.
        this.style = style;
    }

    public final void setConfig(ScreenMetrics config) {
        // Must be non-null by onCreate and onCreateView, which read it for the factory and for
        // every dp size.
        this.config = config;
    }
}
