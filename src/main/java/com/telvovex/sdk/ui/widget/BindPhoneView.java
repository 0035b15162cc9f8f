/*
 * Builds a phone-binding form in code: a title bar over a scrolling column that holds a hint, an
 * 11-digit phone field, a 6-digit code field beside a countdown send button, and a finish button.
 * The constructor only lays out the views. init must run next, because it creates the
 * StatusMessenger and attaches every listener, and submit, onClick and reset all use that
 * messenger. Send validates the phone and calls checkPhone, which is answered by
 * PhoneExistListener; finish validates both fields and calls submitBindTel, which is answered by
 * BindTelListener. The loader gate is disabled while a request is out, so taps made in between are
 * dropped.
 */
package com.telvovex.sdk.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.ui.common.page.Switchable;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.miralor.client.entity.KSUserEntity;

/**
 * Acts as the click listener for its own send and finish buttons, and tells them apart by the ids
 * set in the constructor.
 */
public class BindPhoneView extends LinearLayout implements View.OnClickListener {
    /**
     * Package-visible so the callback classes log under this view's class name.
     */
    static final String LOG_TAG = BindPhoneView.class.getName();
    private Context context;
    private ScreenMetrics displayHelper;
    private EditText phoneInput;
    private TextView tipView;
    private LinearLayout contentLayout;
    private TitleBar titleBar;
    private Button submitButton;
    /**
     * One request entity reused for every call: the phone is written into it before checkPhone,
     * the phone and code before submitBindTel, and PhoneExistListener sends the verification code
     * with this same object.
     */
    KSUserEntity user;
    /**
     * Null until init runs; the callback classes also read and write it, sharing its pending text
     * so the same message is not shown twice.
     */
    StatusMessenger statusMessenger;
    /**
     * DelayedFinishTask calls this directly after a successful bind, so it must be set through
     * setEventListener before a bind can succeed.
     */
    NoxEventListener listener;
    /**
     * Single-request gate: disabled when a check or bind starts, and enabled again by the class
     * that handles that request's answer.
     */
    Switchable loader;
    /**
     * Package-visible so KeyFocusListener can move focus here.
     */
    EditText codeInput;
    /**
     * Package-visible so PhoneExistListener can start its countdown.
     */
    CountdownButton sendCodeButton;

    public BindPhoneView(Context context) {
        super(context);
        this.context = context;
        this.displayHelper = ScreenMetrics.getInstance(this.context);
        DrawableLoader.getInstance(this.context);
        this.loader = new Switchable();
        this.user = new KSUserEntity();
        setOrientation(1);
        setBackgroundColor(-920844);
        this.titleBar = new TitleBar(this.context);
        this.titleBar.setLoadingTitle("绑定手机");
        // When the session's UI panel forces binding, the title bar gets no back button.
        if (!ContextHolder.getInstance().getSession().getUiPanel().isForceBind()) {
            this.titleBar.addBackButton();
        }
        this.titleBar.attachViews();
        ScrollView scrollView = new ScrollView(this.context);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.contentLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -2);
        this.contentLayout.setOrientation(1);
        // 16 dp padding on every side, converted to pixels with the screen density.
        this.contentLayout.setPadding(ViewUtils.dpToPx(16.0f, this.displayHelper.density), ViewUtils.dpToPx(16.0f, this.displayHelper.density), ViewUtils.dpToPx(16.0f, this.displayHelper.density), ViewUtils.dpToPx(16.0f, this.displayHelper.density));
        this.contentLayout.setLayoutParams(contentParams);
        this.tipView = new TextView(this.context);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(-2, -2);
        tipParams.bottomMargin = ViewUtils.dpToPx(12.0f, this.displayHelper.density);
        ViewUtils.styleTipText(this.tipView);
        this.tipView.setText("请先绑定手机，再进行下一步操作");
        this.tipView.setLayoutParams(tipParams);
        this.phoneInput = new EditText(this.context);
        LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(44.0f, this.displayHelper.density));
        ViewUtils.styleEditText(this.phoneInput, this.displayHelper);
        this.phoneInput.setHint("请输入手机号");
        this.phoneInput.setImeOptions(33554437);
        this.phoneInput.setInputType(2);
        this.phoneInput.setSingleLine();
        // The length filter only caps input at 11 characters; isValidPhone still decides at send
        // and submit time whether the number is accepted.
        this.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        this.phoneInput.setId(1114163);
        this.phoneInput.setLayoutParams(phoneParams);
        LinearLayout filterLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams codeRowParams = new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(44.0f, this.displayHelper.density));
        codeRowParams.topMargin = ViewUtils.dpToPx(12.0f, this.displayHelper.density);
        filterLayout.setGravity(16);
        filterLayout.setOrientation(0);
        filterLayout.setLayoutParams(codeRowParams);
        this.codeInput = new EditText(this.context);
        // Weight 1 lets the code field grow into the width left over after the 142 dp send button
        // and the 12 dp gap.
        LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams(-2, -1, 1.0f);
        ViewUtils.styleEditText(this.codeInput, this.displayHelper);
        codeParams.rightMargin = ViewUtils.dpToPx(12.0f, this.displayHelper.density);
        this.codeInput.setGravity(16);
        this.codeInput.setHint("请输入验证码");
        this.codeInput.setInputType(2);
        this.codeInput.setSingleLine();
        // Caps the code at 6 characters; isValidCode judges it on submit.
        this.codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        this.codeInput.setImeOptions(33554434);
        this.codeInput.setId(1114164);
        this.codeInput.setLayoutParams(codeParams);
        this.sendCodeButton = new CountdownButton(this.context);
        LinearLayout.LayoutParams sendCodeParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(142.0f, this.displayHelper.density), -1);
        ViewUtils.styleCountdownButton(this.sendCodeButton, this.displayHelper);
        this.sendCodeButton.setText("发送验证码");
        // onClick matches this id to start the phone check, so the id and that case must change
        // together.
        this.sendCodeButton.setId(1114165);
        this.sendCodeButton.setLayoutParams(sendCodeParams);
        filterLayout.addView(this.codeInput);
        filterLayout.addView(this.sendCodeButton);
        this.submitButton = new Button(this.context);
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(44.0f, this.displayHelper.density));
        ViewUtils.styleButton(this.submitButton, this.displayHelper);
        submitParams.topMargin = ViewUtils.dpToPx(12.0f, this.displayHelper.density);
        this.submitButton.setText("完成");
        // onClick matches this id to call submit.
        this.submitButton.setId(1114166);
        this.submitButton.setLayoutParams(submitParams);
        this.contentLayout.addView(this.tipView);
        this.contentLayout.addView(this.phoneInput);
        this.contentLayout.addView(filterLayout);
        this.contentLayout.addView(this.submitButton);
        scrollView.addView(this.contentLayout);
        // Title bar first, then the scroll view, which fills the rest of the vertical layout.
        addView(this.titleBar);
        addView(scrollView);
    }

    /**
     * Checks the phone first and the code second, and stops at the first failure, so only one
     * error shows; if both are bad, the phone message wins. Requires init to have run.
     */
    final void submit() {
        // Hides the keyboard first so the status toast is not covered.
        ViewUtils.hideKeyboard(this.contentLayout);
        String msg = null;
        if (!ViewUtils.isValidPhone(this.phoneInput.getText().toString().trim())) {
            msg = "手机号格式输入错误";
        } else if (!ViewUtils.isValidCode(this.codeInput.getText().toString().trim())) {
            msg = "验证码输入错误，请重新输入";
        }
        if (msg == null) {
            // A valid form is sent only when no request is outstanding; otherwise the tap is
            // ignored and nothing is shown.
            if (this.loader.isEnabled()) {
                this.loader.disable();
                this.user.setTelephone(this.phoneInput.getText().toString().trim());
                this.user.setDynamicCode(this.codeInput.getText().toString().trim());
                this.statusMessenger.getToast().showStatus(StatusToast.StatusState.STATE_LOADING, "验证中，请稍候...");
                this.statusMessenger.getToast().showTip();
                // Records the text now on screen, so a later dismiss knows there is something to
                // hide.
                this.statusMessenger.setPendingText("验证中，请稍候...");
                SessionTracker.getInstance().recordEvent("ui_verify_code_submit");
                // BindTelListener re-enables the gate on failure; on success it stays disabled
                // until DelayedFinishTask runs.
                ContextHolder.getInstance().getSession().submitBindTel(this.user, new BindTelListener(this));
            }
        } else if (!msg.equals(this.statusMessenger.getPendingText())) {
            this.statusMessenger.getToast().showStatus(StatusToast.StatusState.STATE_FAILURE, msg);
            this.statusMessenger.getToast().showTip();
            this.statusMessenger.setPendingText(msg);
        }
    }

    public final void hideTip() {
        // GONE, so the hint also stops taking up space.
        this.tipView.setVisibility(8);
    }

    /**
     * Call once after construction and before any interaction; calling it again adds a second
     * watcher to each field.
     */
    public final void init(Context context) {
        this.context = context;
        this.statusMessenger = new StatusMessenger(context);
        // Applies the current screen mode to the toast.
        this.statusMessenger.showMessage(ViewUtils.ScreenMode.current);
        // One watcher serves both fields, so an edit in either field dismisses the current
        // message.
        PhoneTextWatcher textWatcher = new PhoneTextWatcher(this);
        this.phoneInput.addTextChangedListener(textWatcher);
        this.codeInput.addTextChangedListener(textWatcher);
        this.sendCodeButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.codeInput.setOnEditorActionListener(new ImeSubmitListener(this));
        this.phoneInput.setOnKeyListener(new KeyFocusListener(this));
    }

    /**
     * Stores the listener that DelayedFinishTask notifies after a successful bind.
     */
    public final void setEventListener(NoxEventListener l) {
        this.listener = l;
    }

    /**
     * Stops any running countdown on the send button and hides any pending message; needs init to
     * have run.
     */
    public final void reset() {
        this.sendCodeButton.stopCountdown();
        this.statusMessenger.dismiss();
    }

    public final void setCloseListener(NoxEventListener l) {
        // Replaces the title bar's left-button action; CloseClickListener sends l a fixed event
        // code.
        this.titleBar.setLeftClickListener(new CloseClickListener(this, l));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 1114165:
                String phone = this.phoneInput.getText().toString().trim();
                if (!ViewUtils.isValidPhone(phone)) {
                    // Same de-duplication as submit: an invalid phone whose error is already
                    // pending shows nothing new.
                    if (!"手机号格式输入错误".equals(this.statusMessenger.getPendingText())) {
                        this.statusMessenger.getToast().showStatus(StatusToast.StatusState.STATE_FAILURE, "手机号格式输入错误");
                        this.statusMessenger.getToast().showTip();
                        this.statusMessenger.setPendingText("手机号格式输入错误");
                        return;
                    }
                    return;
                } else if (this.loader.isEnabled()) {
                    this.loader.disable();
                    ViewUtils.showLoading("手机号验证中...", this.statusMessenger);
                    this.user.setTelephone(this.phoneInput.getText().toString().trim());
                    ContextHolder.getInstance().getSession().checkPhone(this.user, new PhoneExistListener(this));
                    return;
                } else {
                    return;
                }
            case 1114166:
                // Same path as the keyboard's go action on the code field.
                submit();
                return;
            default:
                return;
        }
    }
}
