/*
 * Runs the phone verification step, where the user enters a verify code and a password and
 * submitLogin hands both to a BindPresenter whose mode selects bind or login. createView assembles
 * a title bar, a phone-number line, a code field next to a countdown send button, a password field
 * and a submit button. It then wires the key, text and editor listeners defined alongside this
 * page. onEvent pushes the page and onInit fills the phone line and password hint from the
 * presenter. The tipBar and the enabled state are shared with the result listeners and
 * DelayedFindPswdTask, which report outcomes and re-enable the page.
 */
package com.telvovex.sdk.ui.login;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnFindPasswordListener;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.telvovex.sdk.login.listener.OnRegisterListener;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.common.page.PresenterPage;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.user.presenter.BindPresenter;
import com.telvovex.sdk.ui.widget.CountdownButton;
import com.telvovex.sdk.ui.widget.StatusMessenger;
import com.telvovex.sdk.ui.widget.StatusToast;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

/**
 * 手机校验页面
 */
public class PhoneVerifyPage extends PresenterPage<BindPresenter> implements
		View.OnClickListener {

	/**
	 * LOG标记
	 */
	static final String TAG = PhoneVerifyPage.class.getName();

	/**
	 * Read by onScreenChanged: the two ratios are used when orientation equals 2, and the two dp
	 * values are used otherwise.
	 */
	private static float paddingHorizontalRatio = 0.2F;
	private static int paddingHorizontalDp = 8;
	private static float paddingTopRatio = 0.15F;
	private static int paddingTopDp = 40;
	/**
	 * Package-visible so FocusPswdOnKeyListener can move focus here.
	 */
	EditText pswdEdit;
	/**
	 * Package-visible tip bar used by the result listeners and PhoneCodeWatcher to show, dismiss
	 * and record messages. It is created in createView before onScreenChanged reads it.
	 */
	StatusMessenger tipBar;

	private Button submitButton;

	/**
	 * 发送验证码按钮
	 */
	private CountdownButton getCodeButton;

	/**
	 * 页面内容布局
	 */
	private LinearLayout contentLayout;

	/**
	 * 验证码输入框
	 */
	private EditText codeEdit;

	/**
	 * 电话文本
	 */
	private TextView phoneText;

	/**
	 * 构造方法
	 * 
	 * @param launcher
	 * @param activity
	 */
	public PhoneVerifyPage(PageManager launcher, Activity activity) {
		super(launcher, activity);
	}

	/**
	 * 初始化布局
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected final View createView(PageManager launcher, Activity activity) {
		// presenter2 and screenInfo must be set first, because every dp conversion below and
		// onInit read them.
		this.presenter2 = new BindPresenter(this);
		screenInfo = ScreenMetrics.getInstance(activity);
		DrawableLoader.getInstance(activity);
		tipBar = new StatusMessenger(activity);
		tipBar.showMessage(ViewUtils.Theme.DEFAULT);
		LayoutParams params;

		// root布局
		LinearLayout root = new LinearLayout(activity);
		// -1 is MATCH_PARENT in both directions, so the page fills the activity.
		params = new LayoutParams(-1, -1);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(-115598560);
		root.setLayoutParams(params);

		// 标题
		TitleBar titleBar = new TitleBar(activity, ViewUtils.Theme.DEFAULT);
		titleBar.setCallback(launcher);
		titleBar.addBackButton();
		titleBar.setLoadingTitle("");
		titleBar.attachViews();

		// 内容布局
		contentLayout = new LinearLayout(activity);
		params = new LayoutParams(-1, -2);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// This padding is only a starting value. The onScreenChanged call at the end of createView
		// replaces it according to orientation.
		contentLayout.setPadding(
				ViewUtils.dpToPx(8.0f, screenInfo.density),
				ViewUtils.dpToPx(40.0f, screenInfo.density),
				ViewUtils.dpToPx(8.0f, screenInfo.density),
				0);
		contentLayout.setId(1114130);
		contentLayout.setLayoutParams(params);

		// 电话号码提示
		phoneText = new TextView(activity);
		params = new LayoutParams(-1, -2);
		ViewUtils.ButtonStyler.styleText(phoneText);
		phoneText.setMinimumHeight(ViewUtils.dpToPx(44.0f, screenInfo.density));
		phoneText.setLayoutParams(params);

		// 验证码布局
		LinearLayout codeLayout = new LinearLayout(activity);
		// The row is 44dp high, and its children use -1 height to fill it.
		params = new LayoutParams(-1, ViewUtils.dpToPx(44.0f, screenInfo.density));
		codeLayout.setGravity(Gravity.CENTER_VERTICAL);
		codeLayout.setOrientation(LinearLayout.HORIZONTAL);
		codeLayout.setLayoutParams(params);

		// 验证码输入框
		codeEdit = new EditText(activity);
		// Width -2 with weight 1.0 makes the code field take the row width left after the 142dp
		// send button and its own 12dp right margin.
		params = new LayoutParams(-2, -1, 1.0f);
		ViewUtils.ButtonStyler.styleField(codeEdit, screenInfo);
		params.rightMargin = ViewUtils.dpToPx(12.0f, screenInfo.density);
		codeEdit.setGravity(Gravity.CENTER_VERTICAL);
		codeEdit.setHint("");
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeEdit.setSingleLine();
		// Caps typed input at 6 characters.
		codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		// The Next action and the no-fullscreen flag keep the keyboard from covering the page with
		// its own editor.
		codeEdit.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN
				| EditorInfo.IME_ACTION_NEXT);
		codeEdit.setId(1114131);
		codeEdit.setLayoutParams(params);

		// 发送验证码按钮
		getCodeButton = new CountdownButton(activity);
		getCodeButton.setTheme(ViewUtils.Theme.DEFAULT);
		params = new LayoutParams(ViewUtils.dpToPx(142.0f, screenInfo.density), -1);
		ViewUtils.ButtonStyler.styleField(getCodeButton, screenInfo);
		getCodeButton.setText("");
		// onClick switches on this id and on the submit button's id, so the two must stay in step.
		getCodeButton.setId(1114132);
		getCodeButton.setLayoutParams(params);

		// 密码输入框
		pswdEdit = new EditText(activity);
		params = new LayoutParams(-1, ViewUtils.dpToPx(44.0f, screenInfo.density));
		params.topMargin = ViewUtils.dpToPx(12.0f, screenInfo.density);
		ViewUtils.ButtonStyler.styleField(pswdEdit, screenInfo);
		// The Go action is what SubmitEditorActionListener reacts to in order to submit.
		pswdEdit.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN
				| EditorInfo.IME_ACTION_GO);
		pswdEdit.setSingleLine();
		// The password variation masks the input, and the filter below caps it at 32 characters.
		pswdEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		InputFilter passwordFilter = new InputFilter.LengthFilter(32);
		pswdEdit.setFilters(new InputFilter[]{passwordFilter});
		pswdEdit.setId(1114115);
		pswdEdit.setLayoutParams(params);

		// 提交按钮
		submitButton = new Button(activity);
		params = new LayoutParams(-1, ViewUtils.dpToPx(44.0f, screenInfo.density));
		ViewUtils.styleButton(submitButton, screenInfo);
		params.topMargin = ViewUtils.dpToPx(12.0f, screenInfo.density);
		submitButton.setText("");
		submitButton.setId(1114133);
		submitButton.setLayoutParams(params);

		// Adding order sets the on-screen order: phone text, code row, password field, submit
		// button.
		contentLayout.addView(phoneText);
		codeLayout.addView(codeEdit);
		codeLayout.addView(getCodeButton);
		contentLayout.addView(codeLayout);
		contentLayout.addView(pswdEdit);
		contentLayout.addView(submitButton);
		root.addView(titleBar);
		root.addView(contentLayout);
		// The page itself handles both clicks and branches on view id in onClick.
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// 监听器
		PhoneCodeWatcher submitWatcher = new PhoneCodeWatcher(this);
		codeEdit.addTextChangedListener(submitWatcher);
		pswdEdit.addTextChangedListener(submitWatcher);
		pswdEdit.setOnEditorActionListener(new SubmitEditorActionListener(this));
		codeEdit.setOnKeyListener(new FocusPswdOnKeyListener(this));
		// Applies orientation-dependent padding now that contentLayout and tipBar both exist.
		onScreenChanged();
		return root;
	}

	@Override
	public final Page recreate() {
		return new PhoneVerifyPage(navigator, activity);
	}

	/**
	 * 显示本页面
	 */
	@Override
	public final void onEvent(NoxEvent event) {
		// The page is pushed first, and then onInit fills the phone text and password hint from
		// the presenter.
		navigator.pushPage(this);
		onInit();
	}

	/**
	 * 销毁页面时触发
	 */
	@Override
	public final void onDestroy() {
		// Stops the send button's countdown and hides the tip bar when the page is destroyed.
		getCodeButton.stopCountdown();
		tipBar.dismiss();
	}

	/**
	 * 显示提交中状态
	 */
	public final void close() {
		// Shows a loading status and records the submit event. setPendingText keeps submitLogin's
		// duplicate-message check in line with what is displayed.
		tipBar.getToast().showStatus(StatusToast.StatusState.STATE_LOADING,
				"");
		tipBar.getToast().showTip();
		tipBar.setPendingText("");
		SessionTracker.getInstance().recordEvent("ui_verify_code_submit");
	}

	/**
	 * 创建找回密码回调
	 * 
	 * @return 回调
	 */
	public final OnFindPasswordListener createFindPswdListener() {
		// Each call returns a new listener bound to this page.
		return new FindPasswordResultListener(this);
	}

	@Override
	public final void onScreenChanged() {
		int padding1;
		int padding2;
		// When orientation equals 2, padding scales with the screen. For example, a 1920x1080
		// screen gives 1920*0.2 = 384 px on each side and 1080*0.15 = 162 px on top. Otherwise the
		// 8dp and 40dp constants are converted with the density.
		if (screenInfo.orientation == 2) {
			padding1 = (int) (screenInfo.widthPixels * paddingHorizontalRatio);
			padding2 = (int) (screenInfo.heightPixels * paddingTopRatio);
		} else {
			padding1 = ViewUtils.dpToPx(paddingHorizontalDp, screenInfo.density);
			padding2 = ViewUtils.dpToPx(paddingTopDp, screenInfo.density);
		}
		// Horizontal padding is applied to both sides, and bottom padding stays 0.
		contentLayout.setPadding(padding1, padding2, padding1, 0);
		LogUtils.debug(TAG, "set padding:" + padding1 + "" + padding2);
		// requestLayout makes the new padding take effect.
		contentLayout.requestLayout();
		if (tipBar != null) {
			// The toast gets the current metrics as well.
			tipBar.getToast().setScreenInfo(screenInfo);
		}
	}

	/**
	 * 创建注册回调
	 * 
	 * @return 回调
	 */
	public final OnRegisterListener createRegisterListener() {
		return new RegisterResultListener(this);
	}

	/**
	 * 按钮点击时触发
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
			// 发送验证码按钮
			case 1114132 :
				// Starts the countdown, asks the session to send a verify code and records the
				// event.
				getCodeButton.startCountdown();
				ContextHolder.getInstance().getSession()
						.sendVerifyCode((KSUserEntity) null, (OnPhonePswdListener) null);
				SessionTracker.getInstance().recordEvent("ui_verify_code_get");
				break;
			// 提交按钮
			case 1114133 :
				submitLogin();
				break;
			default :
				break;
		}
	}

	@Override
	public final void onInit() {
		// The parent's onInit runs before the page fills in its own fields.
		super.onInit();
		// 显示验证电话号码
		if (presenter2.getUser() != null
				&& presenter2.getUser().getTelephone() != null) {
			String number = presenter2.getUser().getTelephone();
			String text = "" + number + "";
			// spanStart locates the number inside the built text, so the color span covers exactly
			// its characters. For an 11-digit number, the span runs from spanStart to spanStart +
			// 11.
			int spanStart = text.indexOf(number);
			SpannableStringBuilder styledText = new SpannableStringBuilder(text);
			styledText.setSpan(
					new ForegroundColorSpan(-14385700),
					spanStart,
					spanStart + number.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			phoneText.setText(styledText);
		}
		// The hint follows the presenter's mode. Any other mode leaves the hint unchanged.
		if (presenter2.getMode() == BindPresenter.BindMode.MODE_BIND) {
			pswdEdit.setHint("");
		} else if (presenter2.getMode() == BindPresenter.BindMode.MODE_LOGIN) {
			pswdEdit.setHint("");
		}
	}

	/**
	 * 提交重设密码
	 */
	final void submitLogin() {
		// Hides the keyboard before validating, so any error toast is not covered.
		ViewUtils.hideSoftInput(contentLayout);
		String checkResult = null;
		// The code is trimmed before checking. The password is checked untrimmed, so spaces count
		// toward it.
		if (!ViewUtils.isValidCode(codeEdit.getText().toString().trim())) {
			checkResult = "";
		} else if (!ViewUtils.isValidPassword(pswdEdit.getText().toString())) {
			checkResult = "";
		}
		// A null result means both checks passed.
		if (checkResult == null) {
			// isEnabled blocks a second submit while one is pending. The listeners created by
			// createFindPswdListener and createRegisterListener call enable on failure, and
			// DelayedFindPswdTask calls it on success.
			if (isEnabled()) {
				disable();
				// The trimmed code and the raw password are stored on the presenter's user before
				// bind or login is called.
				presenter2.getUser().setDynamicCode(
						codeEdit.getText().toString().trim());
				presenter2.getUser().setPassword(pswdEdit.getText().toString());
				if (presenter2.getMode() == BindPresenter.BindMode.MODE_BIND) {
					presenter2.bind();
				} else if (presenter2.getMode() == BindPresenter.BindMode.MODE_LOGIN) {
					presenter2.login();
				}

			}
		} else if (!checkResult.equals(tipBar.getPendingText())) {
			tipBar.getToast().showStatus(StatusToast.StatusState.STATE_FAILURE,
					checkResult);
			tipBar.getToast().showTip();
			tipBar.setPendingText(checkResult);
		}
	}
}
