/*
 * Collects a phone number and starts password recovery through ProfilePresenter. submitPhone
 * checks the number and sends it only while the page is enabled. It disables the page and copies
 * the number into the user's telephone and user name, and the listener from
 * createFindPasswordListener re-enables it on every result. Status 1402 moves on to
 * PhoneVerifyPage with the presenter's data copied over; any other status shows the event's
 * message as a failure. The statusBar field carries all loading and error text and is dismissed
 * whenever the typed number changes. findSdkConfigListener stores config in the presenter and
 * calls onInit again, which refreshes messageView from the presenter's session token.
 */
package com.telvovex.sdk.ui.login;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.config.listener.OnConfigListener;
import com.telvovex.sdk.login.listener.OnFindPasswordListener;
import com.telvovex.sdk.ui.common.callback.SimpleTextWatcher;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.common.page.PresenterPage;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.user.presenter.ProfilePresenter;
import com.telvovex.sdk.ui.widget.StatusMessenger;
import com.telvovex.sdk.ui.widget.StatusToast;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

/**
 * 找回密码页面
 * 作用：通过手机号找回密码
 */
public class FindPasswordPage extends PresenterPage<ProfilePresenter> implements View.OnClickListener {
    /**
     * Tag for debug lines covering padding, recovery status and config status.
     */
    static final String TAG = FindPasswordPage.class.getName();
    /**
     * Landscape left/right padding as a share of widthPixels.
     */
    private static float landscapePaddingRatio = 0.2F;
    private static int portraitPaddingDp = 8;
    /**
     * Landscape top padding as a share of heightPixels, despite the name.
     */
    private static float portraitPaddingRatio = 0.15F;
    /**
     * Portrait top padding in dp, despite the name.
     */
    private static int landscapePaddingDp = 40;
    /**
     * Created in createView before onScreenChanged runs; every status message on this page goes
     * through it.
     */
    StatusMessenger statusBar;
    private LinearLayout contentLayout;
    private EditText phoneInput;
    private Button submitButton;
    private TextView messageView;

    public FindPasswordPage(PageManager pageManager, Activity activity) {
        super(pageManager, activity);
    }

    /**
     * Reads the trimmed input twice: once to validate it and once to store it, so both reads see
     * the same number.
     */
    final void submitPhone() {
        String resultText = "";
        String errorText = null;
        // an invalid phone number yields an error text
        if (!ViewUtils.isPhone(phoneInput.getText().toString().trim())) {
            errorText = resultText;
        }
        // isEnabled acts as a lock: once disable() runs, further taps or editor actions are
        // ignored until a listener calls enable().
        if (errorText == null) {
            if (isEnabled()) {
                disable();
                // The telephone is stored first because the user name is then copied from it, so
                // both fields hold the same number.
                presenter2.getUser().setTelephone(phoneInput.getText().toString().trim());
                presenter2.getUser().setUserName(presenter2.getUser().getTelephone());
                statusBar.getToast().showStatus(StatusToast.StatusState.STATE_LOADING, "手机号验证中...");
                statusBar.getToast().showTip();
                statusBar.setPendingText("手机号验证中...");
                // The request is async; its result arrives through the listener built by
                // createFindPasswordListener.
                presenter2.submit();
            }
        } else if (!errorText.equals(statusBar.getPendingText())) {
            statusBar.getToast().showStatus(StatusToast.StatusState.STATE_FAILURE, errorText);
            statusBar.getToast().showTip();
            statusBar.setPendingText(errorText);
        }
    }

    @Override
    protected final View createView(PageManager pageManager, Activity activity) {
        presenter2 = new ProfilePresenter(this);
        screenInfo = ScreenMetrics.getInstance(activity);
        DrawableLoader.getInstance(activity);
        statusBar = new StatusMessenger(activity);
        statusBar.showMessage(ViewUtils.Theme.DEFAULT_THEME);
        LinearLayout root = new LinearLayout(activity);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(-1, -1);
        root.setOrientation(1);
        root.setBackgroundColor(-115598560);
        root.setLayoutParams(rootParams);
        TitleBar titleBar = new TitleBar(activity, ViewUtils.Theme.DEFAULT_THEME);
        titleBar.setCallback(pageManager);
        titleBar.addBackButton();
        titleBar.setLoadingTitle("");
        titleBar.attachViews();
        contentLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -2);
        contentLayout.setOrientation(1);
        // This padding is temporary; onScreenChanged, called at the end of createView, replaces it
        // for the current orientation.
        contentLayout.setPadding(ViewUtils.dpToPx(8.0F, screenInfo.density),
                ViewUtils.dpToPx(40.0F, screenInfo.density),
                ViewUtils.dpToPx(8.0F, screenInfo.density), 0);
        contentLayout.setId(1114127);
        contentLayout.setLayoutParams(contentParams);
        phoneInput = new EditText(activity);
        LinearLayout.LayoutParams phoneParams =
                new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(44.0F, screenInfo.density));
        ViewUtils.ButtonStyler.apply(this.phoneInput, this.screenInfo);
        phoneInput.setGravity(16);
        phoneInput.setHint("请输入手机号");
        // Besides the IME flags, this sets the action id that the editor listener below receives;
        // the listener acts only when that id is 2.
        phoneInput.setImeOptions(33554437);
        // Input stops at 11 characters and the number input type is applied below, so the value
        // passed to isPhone has at most 11 characters.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.setSingleLine();
        phoneInput.setInputType(2);
        phoneInput.setId(1114128);
        phoneInput.setLayoutParams(phoneParams);
        submitButton = new Button(activity);
        LinearLayout.LayoutParams buttonParams =
                new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(44.0F, screenInfo.density));
        ViewUtils.styleButton(submitButton, screenInfo);
        buttonParams.topMargin = ViewUtils.dpToPx(12.0F, screenInfo.density);
        submitButton.setText("");
        // This id must match the case label in onClick, or tapping the button would do nothing.
        submitButton.setId(1114129);
        submitButton.setLayoutParams(buttonParams);
        messageView = new TextView(activity);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(-1, -2);
        messageView.setMinimumHeight(ViewUtils.dpToPx(44.0F, screenInfo.density));
        ViewUtils.ButtonStyler.styleLabel(messageView);
        messageView.setLayoutParams(messageParams);
        contentLayout.addView(phoneInput);
        contentLayout.addView(submitButton);
        contentLayout.addView(messageView);
        root.addView(titleBar);
        root.addView(contentLayout);
        submitButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            public final void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Any edit clears the current status message, so a stale error never stays next to
                // changed input.
                statusBar.dismiss();
            }
        });
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public final boolean onEditorAction(TextView view, int action, KeyEvent keyEvent) {
                if (action == 2) {
                    submitPhone();
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
        onScreenChanged();
        return root;
    }

    @Override
    public final Page recreate() {
        return new FindPasswordPage(navigator, activity);
    }

    @Override
    public final void onEvent(NoxEvent event) {
        // Only delegates to the base page; unlike the other login pages, it does not push itself
        // here.
        super.onEvent(event);
    }

    @Override
    public final void onDestroy() {
        // Dismisses the status message when the page is torn down.
        statusBar.dismiss();
    }

    public final OnConfigListener findSdkConfigListener() {
        return new OnConfigListener() {
            @Override
            public final void finish(NoxEvent<PayChannelConfig> event) {
                LogUtils.debug(TAG, "findSDKConfig-Contacts status:" + event.getStatus());
                // On status 0 the config goes into the presenter, and onInit is re-run so
                // messageView shows the updated session token.
                if (event.getStatus() == 0) {
                    presenter2.setSessionInfo(event.getObject());
                    FindPasswordPage.this.onInit();
                }
            }
        };
    }

    /**
     * Shows the same loading text and pending text that submitPhone sets before submitting.
     */
    public final void showVerifying() {
        statusBar.getToast().showStatus(StatusToast.StatusState.STATE_LOADING, "手机号验证中...");
        statusBar.getToast().showTip();
        statusBar.setPendingText("手机号验证中...");
    }

    @Override
    public final void onScreenChanged() {
        int startPadding;
        int endPadding;
        if (screenInfo.orientation == 2) {
            // Example: with orientation 2 and a 1920x1080 screen, the left/right padding is (int)
            // (1920 * 0.2) = 384 px and the top padding is (int) (1080 * 0.15) = 162 px.
            startPadding = (int) (screenInfo.widthPixels * landscapePaddingRatio);
            endPadding = (int) (screenInfo.heightPixels * portraitPaddingRatio);
        } else {
            startPadding = ViewUtils.dpToPx(portraitPaddingDp, screenInfo.density);
            endPadding = ViewUtils.dpToPx(landscapePaddingDp, screenInfo.density);
        }
        contentLayout.setPadding(startPadding, endPadding, startPadding, 0);
        LogUtils.debug(TAG, "set padding:" + startPadding + "," + endPadding);
        contentLayout.requestLayout();
        // The null check lets this method be called even when statusBar has not been created.
        if (statusBar != null) {
            statusBar.getToast().setScreenInfo(screenInfo);
        }
    }

    public final OnFindPasswordListener createFindPasswordListener() {
        return new OnFindPasswordListener() {
            @Override
            public final void finish(NoxEvent<KSUserEntity> event) {
                LogUtils.debug(TAG, "findPassword status:" + event.getStatus());
                // 1402 leads on to the verification page
                if (event.getStatus() == 1402) {
                    SessionTracker.getInstance().recordEvent("ui_find_passwd_success");
                    statusBar.dismiss();
                    PhoneVerifyPage verifyPage = new PhoneVerifyPage(navigator, activity);
                    // Copies this presenter's state into the verify page's presenter before that
                    // page's sendEvent runs.
                    presenter2.applyTo(verifyPage.getPresenter());
                    verifyPage.getPresenter().sendEvent();
                    // Re-enables the page on both branches so submitPhone can run again.
                    enable();
                    return;
                }
                SessionTracker.getInstance().recordEvent("ui_find_passwd_fail");
                String message = event.getMessage();
                statusBar.getToast().showStatus(StatusToast.StatusState.STATE_FAILURE, message);
                statusBar.getToast().showTip();
                statusBar.setPendingText(message);
                enable();
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 1114129:
                submitPhone();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onInit() {
        super.onInit();
        // Called from the base init and again after config arrives, so the message always reflects
        // the presenter's current session token.
        messageView.setText(presenter2.getSessionToken());
    }
}
