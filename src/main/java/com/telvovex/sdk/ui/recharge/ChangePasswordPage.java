/*
 * Builds and runs the change-password screen: a title bar, plus an old-password field, a
 * new-password field and a submit button inside a scroll view. submit() validates the fields,
 * disables the page and hands the new values to the UserPresenter through refresh().
 * ChangePasswordListener then reports the outcome and calls onSubmitFinished to re-enable the
 * page. The StatusMessenger progress keeps the last shown message as pending text, and submit()
 * compares against it so the same tip is not shown twice. Whether the presenter's user is empty
 * decides if the old-password field is shown, checked and sent.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnFindPasswordListener;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.presenter.UserPresenter;
import com.telvovex.sdk.ui.widget.StatusMessenger;
import com.telvovex.sdk.ui.widget.StatusToast.StatusState;
import com.telvovex.sdk.ui.widget.TitleBar;

public class ChangePasswordPage extends Page<UserPresenter> implements
		View.OnClickListener {

	/**
	 * Log tag shared with ChangePasswordListener.
	 */
	static final String         TAG      = ChangePasswordPage.class.getName();

	private LinearLayout        container;
	/**
	 * Package-visible so that the listeners, DelayedRefreshTask and PasswordTextWatcher can show,
	 * dismiss and set the pending text.
	 */
	StatusMessenger             progress;
	private EditText            oldPassword;
	/**
	 * Package-visible so that PasswordKeyListener can move focus here.
	 */
	EditText                    newPassword;
	private Button              submitButton;
	private ScreenMetrics       style;
	private TitleBar            titleBar;

	public ChangePasswordPage(PageManager pageContainer, Activity activity) {
		super(pageContainer, activity);
	}

	/**
	 * Re-enables the page that submit() disabled, and records an event name that ends in the
	 * result status, for example ui_set_password_submit_0 on success.
	 */
	final void onSubmitFinished(NoxEvent res) {
		enable();
		SessionTracker.getInstance().recordEvent(
				"ui_set_password_submit_" + res.getStatus());
	}

	final void submit() {
		// 隐藏软键盘
		ViewUtils.hideKeyboard(container);
		// msg stays null while the checks pass. The first failing check sets it, and the checks
		// after it are skipped.
		String msg = null;
		// The old password is checked only when the presenter has a user, which is the same rule
		// onInit uses for the field's visibility.
		if (!ViewUtils.isEmpty(presenter.getUser())) {
			msg = ViewUtils.isValidPassword(oldPassword.getText().toString()) ? null
					: "密码长度必须为6-32";
		}
		if (msg == null) {
			msg = ViewUtils.isValidPassword(newPassword.getText().toString()) ? null
					: "密码长度必须为6-32";
		}
		if (msg == null) {
			/* 验证通过，提交 */
			if (isEnabled()) {
				// The isEnabled guard blocks a second submit while one is running. The page stays
				// disabled until onSubmitFinished.
				disable();
				// 提交密码修改
				if (!ViewUtils.isEmpty(presenter.getUser())) {
					// The old password is sent only when a user exists, just as it is only checked
					// then.
					presenter.getUser().setPassword(
							oldPassword.getText().toString());
				}
				presenter.getUser().setNewPassword(
						newPassword.getText().toString());
				// The request itself is left to the presenter's refresh(), called once the user
				// fields are filled in.
				presenter.refresh();
			}
		} else if (!msg.equals(progress.getPendingText())) {
			/* 验证失败，显示提示信息 */
			progress.getToast().showStatus(StatusState.STATE_FAILURE, msg);
			progress.getToast().showTip();
			// While the pending text stays the same, submitting the same invalid input again shows
			// no new tip.
			progress.setPendingText(msg);
		}
	}

	@Override
	protected final View createView(PageManager pageContainer, Activity activity) {
		// The presenter is created here and bound to this page. recreate() hands this instance
		// over.
		presenter = new UserPresenter(this);

		DrawableLoader.getInstance(activity);
		style = ScreenMetrics.getInstance(activity);
		progress = new StatusMessenger(activity);
		progress.showMessage(ViewUtils.Theme.LIGHT);
		container = new LinearLayout(activity);
		// 指定展示界面的宽和高
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(0xFFF1F2F4);
		container.setLayoutParams(layout);

		titleBar = new TitleBar(activity);
		// The title bar reports to the page container.
		titleBar.setCallback(getPageContainer());
		titleBar.addBackButton();
		titleBar.setLoadingTitle("修改密码");

		titleBar.attachViews();

		// 用于展示详细信息的布局
		ScrollView scroll = new ScrollView(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		scroll.setLayoutParams(lp);

		LinearLayout content = new LinearLayout(activity);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		content.setOrientation(LinearLayout.VERTICAL);
		// Sizes are given in dp and converted with the density from ScreenMetrics.
		int p = ViewUtils.dp(16, style.density);
		content.setPadding(p, p, p, p);
		content.setLayoutParams(lp1);

		// 旧密码展示框
		oldPassword = new EditText(activity);
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ViewUtils.dp(44, style.density));
		lop.bottomMargin = ViewUtils.dp(12, style.density);
		ViewUtils.styleView(oldPassword, style);
		oldPassword.setHint("请输入旧密码");
		// NEXT moves on to the next field. NO_FULLSCREEN stops the keyboard from taking over the
		// whole screen in landscape.
		oldPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT
				| EditorInfo.IME_FLAG_NO_FULLSCREEN);
		oldPassword.setSingleLine();
		oldPassword.setInputType(129); // textPassword
		// LengthFilter(32) stops typing at 32 characters, which matches the upper bound in the
		// validation message.
		oldPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		oldPassword.setLayoutParams(lop);

		// 新密码展示框
		newPassword = new EditText(activity);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ViewUtils.dp(44, style.density));
		lp2.bottomMargin = ViewUtils.dp(12, style.density);
		ViewUtils.styleView(newPassword, style);
		newPassword.setHint("请输入新密码，6－32个字符");
		// GO on this field calls submit() through PasswordEditorActionListener.
		newPassword.setImeOptions(EditorInfo.IME_ACTION_GO
				| EditorInfo.IME_FLAG_NO_FULLSCREEN);
		newPassword.setSingleLine();
		newPassword.setInputType(129); // textPassword
		newPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		newPassword.setLayoutParams(lp2);

		// 提交按钮
		submitButton = new Button(activity);
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ViewUtils.dp(44, style.density));
		ViewUtils.styleView(submitButton, style);
		submitButton.setText("完成");
		// This id is the one onClick matches to call submit().
		submitButton.setId(1114163);
		submitButton.setLayoutParams(lps);

		content.addView(oldPassword);
		content.addView(newPassword);
		content.addView(submitButton);
		scroll.addView(content);

		// 布局排放所有组件
		container.addView(titleBar);
		container.addView(scroll);

		submitButton.setOnClickListener(this);
		// 密码改变监听
		PasswordTextWatcher watcher = new PasswordTextWatcher(this);
		oldPassword.addTextChangedListener(watcher);
		newPassword.addTextChangedListener(watcher);
		newPassword.setOnEditorActionListener(new PasswordEditorActionListener(
				this));
		// Tab on the old-password field jumps to the new-password field.
		oldPassword.setOnKeyListener(new PasswordKeyListener(this));
		return container;
	}

	@Override
	public final Page recreate() {
		// Builds a new page with the same navigator and activity, and keeps the existing presenter
		// instance.
		ChangePasswordPage other = new ChangePasswordPage(navigator,
				activity);
		other.presenter = presenter;
		return other;
	}

	/**
	 * 加载完成后监听
	 * 
	 * @param res
	 */
	public final void onLoadFinished(NoxEvent res) {
		// onInit runs before pushPage, so the old-password visibility is set before the page is
		// shown. The load status is then recorded.
		onInit();
		navigator.pushPage(this);
		SessionTracker.getInstance().recordEvent(
				"ui_set_password_load_" + res.getStatus());
	}

	@Override
	public final void onDestroy() {
		// Dismissing here keeps a tip from outliving the page.
		progress.dismiss();
	}

	public final void onSubmitStart() {
		// Shows a loading tip and records it as pending text, so a later result message replaces
		// it.
		progress.getToast().showStatus(StatusState.STATE_LOADING, "正在提交");
		progress.getToast().showTip();
		progress.setPendingText("正在提交");
		SessionTracker.getInstance().recordEvent("ui_set_password_submit_begin");
	}

	/**
	 * 密码修改监听
	 */
	public final OnFindPasswordListener getFindPasswordListener() {
		// Each call returns a new listener bound to this page.
		return new ChangePasswordListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the submit button's id is handled. Clicks from other views are ignored.
		switch (view.getId()) {
		case 1114163:
			submit();
			break;
		}
	}

	@Override
	public final void onInit() {
		super.onInit();
		// The old-password field is hidden when the presenter's user is empty.
		if (ViewUtils.isEmpty(presenter.getUser())) {
			oldPassword.setVisibility(View.GONE);
		} else {
			oldPassword.setVisibility(View.VISIBLE);
		}
	}
}
