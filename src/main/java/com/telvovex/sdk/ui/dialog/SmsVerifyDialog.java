/*
 * Shows a modal dialog that asks for the SMS code sent to the user's phone, starts the resend
 * countdown as soon as its view is built, and hands a valid code to a submit callback. Callers set
 * config, style, user and the callbacks first, because onCreate builds the factory and prompt
 * dialogs from config and style and onCreateView reads config.density and the user's telephone.
 * Submitting validates the code, stores it on the user and runs submitListener while leaving the
 * dialog open. Confirm, cancel and the back key end in dismiss, which stops the countdown and
 * reports the event to the listener.
 */
package com.telvovex.sdk.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.ui.common.callback.ActionCallback;
import com.telvovex.sdk.ui.common.handler.WeakHandler;
import com.telvovex.sdk.ui.common.page.Switchable;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.config.ViewFactory;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.prompt.LoadingDialog;
import com.telvovex.sdk.ui.prompt.TextDialog;
import com.telvovex.sdk.ui.sms.SmsCodeButton;
import com.miralor.client.entity.KSUserEntity;

/**
 * 弹出框：用于验证短信验证码
 */
public class SmsVerifyDialog extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {

    private static String TAG = SmsVerifyDialog.class.getName();

    private WeakHandler handler = new WeakHandler<>(this);

    /**
     * Run by submitCode after a code passes validation; the dialog stays open and shows the loader
     * while the callback works.
     */
    private ActionCallback submitListener;

    /**
     * Run each time the countdown starts, including the first start inside onCreateView, so it
     * must be set before the view is built to receive that first call.
     */
    private ActionCallback countdownListener;

    private NoxEventListener listener;

    /**
     * 屏幕大小信息
     */
    private ScreenMetrics config;
    /**
     * Supplies the telephone shown in the message and receives the entered code; it must be set
     * before onCreateView, which calls getTelephone on it.
     */
    private KSUserEntity user;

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
     * 切换助手
     */
    public Switchable helper;

    /**
     * 操作事件对象
     */
    private NoxEvent event = new NoxEvent();

    // 验证码输入框
    private EditText codeInput;
    private Button cancelButton;
    /**
     * Public and reachable from outside the class; dismiss cancels its pending countdown tick.
     */
    public SmsCodeButton smsButton;

    /**
     * 验证过程的提示框
     */
    public LoadingDialog loader;

    /**
     * 出错提示框
     */
    private TextDialog errorHint;

    private Button confirmButton;

    /**
     * Creates the submit gate and the two prompt dialogs once per fragment instance; setConfig and
     * setStyle must come first because the factory is built from them here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // helper gates submissions: submitCode goes ahead only while it is enabled, and disables
        // it when it does.
        helper = new Switchable();
        viewFactory = new ViewFactory(getActivity(), config, style);
        // Both prompt dialogs start with empty text; submitCode sets the message on each just
        // before showing it.
        loader = viewFactory.createTextItem("");
        errorHint = viewFactory.createInfoItem("");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();

        // Taps outside the panel are ignored, so only the buttons and the back key close the
        // dialog from here.
        this.getDialog().setCanceledOnTouchOutside(false);
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The alpha byte is zero, so the window background is transparent behind the rounded
        // panel.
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
        // Padding is horizontal only; the 44dp title and message rows supply the vertical spacing.
        container0.setPadding(ViewUtils.dp(16, config.density),0,ViewUtils.dp(16, config.density),0);
        container0.setLayoutParams(layoutParams0);

        /*
         * 标题
         */
        TextView titleView = new TextView(activity);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dp(44, config.density));
        ViewUtils.styleTitle(titleView);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("验证手机号");
        titleView.setLayoutParams(layoutParams1);

        /*
         * 提示消息
         */
        TextView messageView = new TextView(activity);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dp(44, config.density));
        ViewUtils.styleMessage(messageView);
        messageView.setTextSize(14);
        // Puts the telephone, wrapped in a font tag in the accent colour with a space on each
        // side, in place of the x in the template, and Html.fromHtml renders it coloured.
        // String.replace changes every x, and the template holds only one.
        String message = "已向手机 x 发送验证码".replace("x", "<font color='" + ViewUtils.colorToHex(0xff247ddc) + "'> " + user.getTelephone() + " </font>");
        messageView.setText(Html.fromHtml(message));
        messageView.setLayoutParams(layoutParams2);

        /**
         * 输入面板
         */
        LinearLayout container1 = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dp(44, config.density));
        layoutParams3.bottomMargin = ViewUtils.dp(16, config.density);
        container1.setGravity(Gravity.CENTER_VERTICAL);
        container1.setOrientation(LinearLayout.HORIZONTAL);
        container1.setBackgroundDrawable(ViewUtils.roundedBackground(ViewUtils.dp(1, config.density),
                0xfff1f2f4, 0xfff1f2f4, ViewUtils.dp(2, config.density)));
        container1.setLayoutParams(layoutParams3);

        /**
         * 短信验证码输入框
         */
        codeInput = new EditText(activity);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dp(44, config.density),
                1.0f);
        ViewUtils.styleInput(codeInput, config);
        codeInput.setHint("请输入短信验证码");
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setSingleLine();
        // Digits only, one line, at most 6 characters; the LengthFilter drops extra input, and
        // ViewUtils.isValidCode still decides validity at submit time.
        codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        // IME_ACTION_GO puts a Go key on the soft keyboard, which ImeSubmitListener turns into
        // submitCode; the no-fullscreen flag keeps the keyboard from replacing the dialog with a
        // full-screen editor.
        codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_GO);
        codeInput.setLayoutParams(layoutParams4);

        /**
         * 短信验证码按钮
         */
        smsButton = new SmsCodeButton(activity);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                ViewUtils.dp(32, config.density));
        // setEms(6) fixes the width at about six characters, so the button does not resize as the
        // countdown text changes.
        smsButton.setEms(6);
        layoutParams5.rightMargin = ViewUtils.dp(6, config.density);
        ViewUtils.styleButton(smsButton, config);
        // onClick matches this id to restart the countdown; the ids 1048641 and 1048642 play the
        // same role for cancel and confirm.
        smsButton.setId(1048640);
        smsButton.setLayoutParams(layoutParams5);
        // Starts the 60-second countdown as soon as the view is built, in line with the message
        // saying a code was already sent, and also runs countdownListener at this point.
        startCountdown();

        container1.addView(codeInput);
        container1.addView(smsButton);
        container0.addView(titleView);
        container0.addView(messageView);
        container0.addView(container1);

        /*
         * 按钮面板
         */
        LinearLayout container2 = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dp(44, config.density));
        container2.setOrientation(LinearLayout.HORIZONTAL);
        container2.setLayoutParams(layoutParams6);

        cancelButton = new Button(activity);
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1.0f);
        cancelButton.setBackgroundDrawable(null);
        cancelButton.setTextSize(16);
        cancelButton.setTextColor(0xff666666);
        cancelButton.setText("取消");
        cancelButton.setId(1048641);
        cancelButton.setLayoutParams(layoutParams7);

        confirmButton = new Button(activity);
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1.0f);
        confirmButton.setBackgroundDrawable(null);
        confirmButton.setTextSize(16);
        confirmButton.setTextColor(0xff247ddc);
        confirmButton.setText("完成");
        confirmButton.setId(1048642);
        confirmButton.setLayoutParams(layoutParams8);

        container2.addView(cancelButton);
        container2.addView(viewFactory.createVerticalDivider(0xffe5e7eb, 1));
        container2.addView(confirmButton);
        panel.addView(container0);
        panel.addView(viewFactory.createHorizontalDivider(0xffe5e7eb, 1));
        panel.addView(container2);
        rootView.addView(panel);

        // 注册监听器
        smsButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Gives the keyboard's Go key the same path as the confirm button.
        codeInput.setOnEditorActionListener(new ImeSubmitListener(this));
        this.getDialog().setOnKeyListener(this);
        return rootView;
    }

    /**
     * 取消
     */
    private void cancel() {
        // Status 1 marks cancellation; dismiss then passes the event to the listener with that
        // status.
        event.setStatus(1);
        dismiss();
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Disables the button and schedules its ticks; a disabled button does not deliver clicks,
        // so onClick cannot restart the countdown until CountdownTask enables the button again.
        smsButton.startCountdown();
        if (countdownListener != null) {
            countdownListener.execute();
        }
    }

    /**
     * Consumes the back key on both down and up so the default cancel never runs, and calls cancel
     * only on up so one press reports one cancellation.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean b = false;

        switch (keyCode) {
            // 返回键
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP)
                    cancel();
                b = true;
                break;
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 重新发送按钮
            case 1048640:
                // Resend only restarts the countdown and runs countdownListener; this class sends
                // nothing itself.
                startCountdown();
                break;
            case 1048641:
                cancel();
                break;
            // 确定按钮
            case 1048642:
                submitCode();
                break;
        }
    }

    /**
     * The panel shakes on every call, valid or not. An invalid trimmed code shows the error dialog
     * and leaves helper untouched, so the user can retry. A valid code goes ahead only while
     * helper is enabled and then disables it, so taps and Go presses made during verification do
     * nothing until helper is enabled again.
     */
    final void submitCode() {
        ViewUtils.shake(panel);
        String error = null;
        String code = codeInput.getText().toString().trim();
        if (!ViewUtils.isValidCode(code)) {
            error = "验证码输入错误，请重新输入";
        }

        if (error == null) {
            if (helper.isEnabled()) {
                helper.disable();
                // The code is trimmed again here, giving the same string that was validated.
                user.setDynamicCode(codeInput.getText().toString().trim());
                loader.setMessage("验证中，请稍候...");
                loader.show(false);

                if (submitListener != null) {
                    submitListener.execute();
                }
            }
        } else {
            errorHint.setMessage(error);
            errorHint.show(true);
        }
    }

    /**
     * The only path in this class that sets status 0 before dismissing; submitCode itself never
     * closes the dialog.
     */
    public final void confirm() {
        event.setStatus(0);
        dismiss();
    }

    @Override
    public void dismiss() {
        // Removes the pending countdown tick so CountdownTask stops updating the button once the
        // dialog closes; smsButton is created in onCreateView, so this relies on the view having
        // been built.
        smsButton.cancelCallbacks();
        viewFactory.dismissDialog(this);

        // The listener is told after the factory has been asked to dismiss, with whatever status
        // was last set.
        if (listener != null && event != null) {
            listener.finish(event);
        }
    }

    /**
     * 设置事件监听器
     */
    public final void setListener(NoxEventListener listener) {
        this.listener = listener;
    }

    /**
     * 注册提交动作回调
     */
    public final void setSubmitListener(ActionCallback listener) {
        this.submitListener = listener;
    }

    public final void setStyle(DrawableLoader style) {
        this.style = style;
    }

    public final void setUser(KSUserEntity user) {
        // Must be set before onCreateView; submitCode also writes the entered code into this
        // object, which getUser returns.
        this.user = user;
    }

    public final KSUserEntity getUser() {
        return user;
    }

    public final void setCountdownListener(ActionCallback callback) {
        // Must be set before the view is built to catch the first countdown start.
        this.countdownListener = callback;
    }

    public final void setConfig(ScreenMetrics config) {
        this.config = config;
    }
}
