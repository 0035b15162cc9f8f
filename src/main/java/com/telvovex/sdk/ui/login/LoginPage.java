/*
 * Builds the login screen in code and drives it. createView assembles the view tree (account row
 * with clear button and dropdown arrow, password row, login/register/trial buttons, logo, a hidden
 * saved-account list) and wires the listeners, and onInit fills that list from presenter2's users.
 * submitLogin validates input, disables the page, stores a new KSUserEntity as presenter2's
 * primary and calls confirmSelection; the static handle* methods then show results through
 * progressView and re-enable the page. progressView's pending text keeps the last message shown so
 * that an identical error is not shown twice. Back presses and taps on the backdrop exit with
 * event 1116 unless the session forces binding.
 */
package com.telvovex.sdk.ui.login;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.login.listener.OnRegisterListener;
import com.telvovex.sdk.login.listener.OnUserListListener;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.common.page.PresenterPage;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.user.adapter.UserListAdapter;
import com.telvovex.sdk.ui.user.presenter.UserListPresenter;
import com.telvovex.sdk.ui.widget.CheckableImageView;
import com.telvovex.sdk.ui.widget.StatusMessenger;
import com.telvovex.sdk.ui.widget.StatusToast;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

import java.util.ArrayList;

public class LoginPage extends PresenterPage<UserListPresenter> implements View.OnClickListener
{
    /**
     * Package-private so the listener classes in this package can log under the same tag.
     */
    static final String TAG = LoginPage.class.getName();
    
    /**
     * onClick switches on these ids to tell which view was tapped, so they must stay distinct.
     * ID_FORM_LAYOUT is also the anchor for the RelativeLayout.ABOVE rules of the logo and the
     * account list.
     */
    private static final int ID_ROOT_LAYOUT = 1114113;
    private static final int ID_ACCOUNT_INPUT = 1114114;
    private static final int ID_PASSWORD_INPUT = 1114115;
    private static final int ID_LOGIN_BUTTON = 1114116;
    private static final int ID_QUICK_REGISTER_BUTTON = 1114117;
    private static final int ID_FORGET_PASSWORD_BUTTON = 1114118;
    private static final int ID_FORM_LAYOUT = 1114119;
    private static final int ID_LOGO = 1114120;
    private static final int ID_ONE_KEY_TRAIL_BUTTON = 1114122;
    private static final int ID_CLEAR_BUTTON = 1114123;
    private static final int ID_DROPDOWN_ARROW = 1114124;
    private static final int ID_CONTENT_LAYOUT = 1114121;
    
    /**
     * In landscape each side margin is this fraction of the screen width, for example 0.2 × 1280
     * px = 256 px per side. marginDp gives the initial margin and the portrait margin.
     */
    private static float widthRatio = 0.2f;
    private static int marginDp = 8;
    
    /**
     * Loads the drawables by file name here and again in toggleAccountList each time the arrow
     * icon swaps.
     */
    private DrawableLoader resourceManager;

    private LinearLayout rootLayout;
    private RelativeLayout contentLayout;
    /**
     * Kept as a field because onScreenChanged changes these margins in place after every screen
     * change.
     */
    private LinearLayout.LayoutParams contentParams;
    
    // form
    private LinearLayout formLayout;
    private EditText accountInput;
    /**
     * Package-private so KeyListener can move focus here on Tab.
     */
    EditText passwordInput;
    private TextView divider;
    /**
     * Read by FocusListener, which shows this button only while the account field has focus.
     */
    ImageView clearButton;
    /**
     * Its checked state means the account list is open. toggleAccountList flips it, and
     * AccountTextWatcher reads it.
     */
    CheckableImageView dropdownArrow;
    private Button loginButton;
    private Button quickRegisterButton;
    private Button oneKeyTrialButton;
    private Button forgotPasswordButton;
    private ImageView logoView;
    
    // account list window
    private UserListAdapter accountAdapter;
    /**
     * Kept so that onInit can set the height and the negative bottom margin once the number of
     * saved users is known.
     */
    private RelativeLayout.LayoutParams accountListParams;
    private ListView accountListView;
    
    /**
     * Shows loading and failure toasts. Its pending text holds the last message shown, which
     * submitLogin compares against before showing a new error.
     */
    StatusMessenger progressView;
    
    public LoginPage(PageManager pager, Activity context)
    {
        super(pager, context);
    }
    
    /**
     * The later steps read presenter2, resourceManager and screenInfo.density, so these are set
     * first. onScreenChanged is called only after contentParams and progressView exist, because it
     * uses both.
     */
    @Override
    protected final View createView(PageManager pager, Activity context)
    {
        presenter2 = new UserListPresenter(this);
        resourceManager = DrawableLoader.getInstance(context);
        this.screenInfo = ScreenMetrics.getInstance(context);
        progressView = new StatusMessenger(context);
        progressView.showMessage(ViewUtils.Theme.DARK);
        
        // The friends list starts empty. onInit later clears and refills it in place instead of
        // replacing it, then notifies the adapter.
        presenter2.setFriends(new ArrayList<KSUserEntity>());
        accountAdapter = new UserListAdapter(context, presenter2.getFriends(), this);

        rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // The translucent ARGB backdrop is also a click target, and onClick treats a tap on it as
        // leaving the page.
        rootLayout.setBackgroundColor(0xCC000000);
        rootLayout.setId(ID_ROOT_LAYOUT);
        rootLayout.setLayoutParams(rootLayoutParams);
        
        contentLayout = new RelativeLayout(context);
        contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // These are only the starting margins; onScreenChanged overwrites them right after the
        // tree is built.
        contentParams.leftMargin = ViewUtils.dpToPx(marginDp, screenInfo.density);
        contentParams.rightMargin = ViewUtils.dpToPx(marginDp, screenInfo.density);
        contentLayout.setId(ID_CONTENT_LAYOUT);
        contentLayout.setLayoutParams(contentParams);
        
        formLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams formStackLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The form is centred in the content area, and the logo and the account list are placed
        // relative to it with ABOVE rules.
        formStackLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        formLayout.setBackgroundDrawable(ViewUtils.createRoundRect(ViewUtils.dpToPx(1, screenInfo.density),
                0xE61C1B20, 0xE61C1B20, ViewUtils.dpToPx(2, screenInfo.density)));
        // The top padding of 32dp is larger than the other sides, which leaves room for the logo
        // that overlaps the form's top edge by 24dp.
        formLayout.setPadding(ViewUtils.dpToPx(16, screenInfo.density),ViewUtils.dpToPx(32, screenInfo.density),
                ViewUtils.dpToPx(16, screenInfo.density),ViewUtils.dpToPx(16, screenInfo.density));
        formLayout.setId(ID_FORM_LAYOUT);
        formLayout.setOrientation(LinearLayout.VERTICAL);
        formLayout.setLayoutParams(formStackLayoutParams);
        
        LinearLayout formContainer = new LinearLayout(context);
        LinearLayout.LayoutParams formContainerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        formContainer.setOrientation(LinearLayout.VERTICAL);
        formContainer.setBackgroundDrawable(ViewUtils.createRoundRect(ViewUtils.dpToPx(1, screenInfo.density),
                0xFF2C2B31, 0x66000000, ViewUtils.dpToPx(2, screenInfo.density)));
        formContainer.setLayoutParams(formContainerParams);
        
        // account
        LinearLayout accountLayout = new LinearLayout(context);
        // Each input row is 44dp tall. onInit sizes the account list in the same 44dp steps per
        // user.
        LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44, this.screenInfo.density));
        accountLayout.setGravity(Gravity.CENTER_VERTICAL);
        accountLayout.setOrientation(LinearLayout.HORIZONTAL);
        accountLayout.setBackgroundDrawable(ViewUtils.createRect(0xFF2C2B31, Paint.Style.STROKE,
                ViewUtils.dpToPx(1, screenInfo.density)));
        accountLayout.setLayoutParams(accountLayoutParams);
        
        ImageView userIcon = new ImageView(context);
        LinearLayout.LayoutParams userIconParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(24, screenInfo.density), ViewUtils.dpToPx(24, screenInfo.density));
        userIconParams.leftMargin = ViewUtils.dpToPx(10, screenInfo.density);
        userIconParams.rightMargin = userIconParams.leftMargin;
        userIcon.setImageDrawable(resourceManager.loadDrawable("icon_user.png"));
        userIcon.setLayoutParams(userIconParams);
        
        accountInput = new EditText(context);
        // A weight of 1 makes the input fill whatever width the icon, clear button, divider and
        // arrow leave in the row.
        LinearLayout.LayoutParams accountInputParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44, this.screenInfo.density), 1.0f);
        ViewUtils.ButtonStyler.styleEditText(accountInput);
        accountInput.setHint("手机号/邮箱/用户名");
        // IME_ACTION_NEXT moves on to the password field. IME_FLAG_NO_FULLSCREEN stops the
        // keyboard from taking over the whole screen in landscape.
        accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        accountInput.setSingleLine();
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Limits typed account text to 100 characters.
        accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        accountInput.setId(ID_ACCOUNT_INPUT);
        accountInput.setLayoutParams(accountInputParams);
        
        clearButton = new ImageView(context);
        LinearLayout.LayoutParams clearButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(44, this.screenInfo.density));
        clearButton.setPadding(ViewUtils.dpToPx(8, this.screenInfo.density), ViewUtils.dpToPx(14, this.screenInfo.density), 
                ViewUtils.dpToPx(8, this.screenInfo.density), ViewUtils.dpToPx(14, this.screenInfo.density));
        clearButton.setImageDrawable(ViewUtils.createSelector(resourceManager.loadDrawable("icon_delete_pre.png"),
                resourceManager.loadDrawable("icon_delete_o.png")));
        clearButton.setClickable(true);
        clearButton.setId(ID_CLEAR_BUTTON);
        // Hidden at start. FocusListener shows it when the account field gains focus.
        clearButton.setVisibility(View.GONE);
        clearButton.setLayoutParams(clearButtonParams);
        
        divider = new TextView(context);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(1, this.screenInfo.density), ViewUtils.dpToPx(24, this.screenInfo.density));
        divider.setBackgroundColor(0xff999999);
        // The divider and the dropdown arrow stay hidden unless onInit finds saved users.
        divider.setVisibility(View.GONE);
        divider.setLayoutParams(dividerParams);
        
        dropdownArrow = new CheckableImageView(context);
        LinearLayout.LayoutParams dropdownArrowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(44, this.screenInfo.density));
        dropdownArrow.setPadding(ViewUtils.dpToPx(8, this.screenInfo.density), ViewUtils.dpToPx(14, this.screenInfo.density), 
                ViewUtils.dpToPx(8, this.screenInfo.density), ViewUtils.dpToPx(14, this.screenInfo.density));
        dropdownArrow.setImageDrawable(ViewUtils.createSelector(
                resourceManager.loadDrawable("icon_angle_down_pre.png"),
                resourceManager.loadDrawable("icon_angle_down.png")));
        dropdownArrow.setClickable(true);
        dropdownArrow.setId(ID_DROPDOWN_ARROW);
        // Unchecked means the list is closed, which matches the down-arrow icon set just above.
        dropdownArrow.setChecked(false);
        dropdownArrow.setVisibility(View.GONE);
        dropdownArrow.setLayoutParams(dropdownArrowParams);
        
        // assemble account items
        accountLayout.addView(userIcon);
        accountLayout.addView(accountInput);
        accountLayout.addView(clearButton);
        accountLayout.addView(divider);
        accountLayout.addView(dropdownArrow);
        
        // password
        LinearLayout passwordLayout = new LinearLayout(context);
        LinearLayout.LayoutParams passwordLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44, this.screenInfo.density));
        passwordLayout.setGravity(Gravity.CENTER_VERTICAL);
        passwordLayout.setOrientation(LinearLayout.HORIZONTAL);
        passwordLayout.setLayoutParams(passwordLayoutParams);
        
        ImageView passwordIcon = new ImageView(context);
        LinearLayout.LayoutParams passwordIconParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(24, screenInfo.density), ViewUtils.dpToPx(24, screenInfo.density));
        passwordIconParams.leftMargin = ViewUtils.dpToPx(10, this.screenInfo.density);
        passwordIconParams.rightMargin = passwordIconParams.leftMargin;
        passwordIcon.setImageDrawable(DrawableLoader
                .getInstance(context).loadDrawable("icon_lock.png"));
        passwordIcon.setLayoutParams(passwordIconParams);
        
        passwordInput = new EditText(context);
        LinearLayout.LayoutParams passwordInputParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44, this.screenInfo.density), 1.0f);
        ViewUtils.ButtonStyler.styleEditText(passwordInput);
        passwordInput.setHint("密码");
        // EditorActionListener listens for IME_ACTION_GO on this field and submits the login when
        // it fires.
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_GO | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        passwordInput.setSingleLine();
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The 32-character cap matches the upper bound in the "6-32" length message shown by
        // submitLogin.
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        passwordInput.setId(ID_PASSWORD_INPUT);
        passwordInput.setLayoutParams(passwordInputParams);
        
        forgotPasswordButton = new Button(context);
        LinearLayout.LayoutParams forgotPasswordButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(28, this.screenInfo.density));
        forgotPasswordButtonParams.rightMargin = ViewUtils.dpToPx(8, this.screenInfo.density);
        forgotPasswordButtonParams.leftMargin = forgotPasswordButtonParams.rightMargin;
        
        forgotPasswordButton.setBackgroundDrawable(ViewUtils.createSelector(
                ViewUtils.createRoundRect(ViewUtils.dpToPx(1, screenInfo.density), 0xFF247DDC, 0xFF247DDC,
                        ViewUtils.dpToPx(2, screenInfo.density)),
                ViewUtils.createRoundRect(1, 0xFF666666, 0xFF666666, ViewUtils.dpToPx(2, screenInfo.density))));
        forgotPasswordButton.setGravity(Gravity.CENTER);
        forgotPasswordButton.setTextColor(Color.WHITE);
        forgotPasswordButton.setTextSize(14.0f);
        forgotPasswordButton.setPadding(ViewUtils.dpToPx(8, screenInfo.density), 0,
                ViewUtils.dpToPx(8, screenInfo.density), 0);
        
        forgotPasswordButton.setText("找回密码");
        forgotPasswordButton.setId(ID_FORGET_PASSWORD_BUTTON);
        forgotPasswordButton.setLayoutParams(forgotPasswordButtonParams);
        
        passwordLayout.addView(passwordIcon);
        passwordLayout.addView(passwordInput);
        passwordLayout.addView(forgotPasswordButton);
        
        formContainer.addView(accountLayout);
        formContainer.addView(passwordLayout);
        
        // login
        loginButton = new Button(context);
        LinearLayout.LayoutParams loginButtonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44, this.screenInfo.density));
        loginButtonParams.topMargin = ViewUtils.dpToPx(12, this.screenInfo.density);
        
        ViewUtils.stylePrimaryButton(loginButton, screenInfo);
        
        loginButton.setText("登录");
        loginButton.setId(ID_LOGIN_BUTTON);
        loginButton.setLayoutParams(loginButtonParams);
        
        LinearLayout auxiliaryLayout = new LinearLayout(context);
        LinearLayout.LayoutParams auxiliaryLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44, this.screenInfo.density));
        auxiliaryLayoutParams.topMargin = ViewUtils.dpToPx(12, this.screenInfo.density);
        auxiliaryLayout.setOrientation(LinearLayout.HORIZONTAL);
        auxiliaryLayout.setLayoutParams(auxiliaryLayoutParams);

        quickRegisterButton = new Button(context);

        // With weights 4 and 1, the register and trial buttons share the row's leftover width in
        // that ratio.
        LinearLayout.LayoutParams quickRegisterButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 4.0f);
        quickRegisterButtonParams.rightMargin = ViewUtils.dpToPx(12, this.screenInfo.density);

        ViewUtils.styleSecondaryButton(quickRegisterButton, screenInfo);
        quickRegisterButton.setText("快速注册");
        quickRegisterButton.setId(ID_QUICK_REGISTER_BUTTON);
        quickRegisterButton.setLayoutParams(quickRegisterButtonParams);
        
        oneKeyTrialButton = new Button(context);

        LinearLayout.LayoutParams oneKeyTrialButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);

        ViewUtils.ButtonStyler.styleTrialButton(oneKeyTrialButton, screenInfo);
        oneKeyTrialButton.setText("一键试玩");
        oneKeyTrialButton.setId(ID_ONE_KEY_TRAIL_BUTTON);
        oneKeyTrialButton.setLayoutParams(oneKeyTrialButtonParams);
        
        auxiliaryLayout.addView(quickRegisterButton);
        auxiliaryLayout.addView(oneKeyTrialButton);
        formLayout.addView(formContainer);
        formLayout.addView(loginButton);
        formLayout.addView(auxiliaryLayout);
        
        // account list
        accountListView = new ListView(context);
        accountListParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The list is anchored above the form. The negative bottom margin set in onInit pulls it
        // down so it lies over the form itself.
        accountListParams.addRule(RelativeLayout.ABOVE, ID_FORM_LAYOUT);
        accountListParams.leftMargin = ViewUtils.dpToPx(16, this.screenInfo.density);
        accountListParams.rightMargin = ViewUtils.dpToPx(16, this.screenInfo.density);
        accountListView.setBackgroundDrawable(ViewUtils.createRoundRect(ViewUtils.dpToPx(1, screenInfo.density), 0xFF2C2B31, 
                Color.BLACK, ViewUtils.dpToPx(2, screenInfo.density)));
        // Passing null removes the separator lines between account rows.
        accountListView.setDivider(null);
        accountListView.setVisibility(View.GONE);
        accountListView.setLayoutParams(accountListParams);
        accountListView.setAdapter(accountAdapter);
        
        logoView = new ImageView(context);
        RelativeLayout.LayoutParams logoViewParams = new RelativeLayout.LayoutParams(
                ViewUtils.dpToPx(240, this.screenInfo.density), ViewUtils.dpToPx(48, this.screenInfo.density));
        logoViewParams.addRule(RelativeLayout.ABOVE, ID_FORM_LAYOUT);
        logoViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The negative margin pulls the logo 24dp down over the form's top edge, inside the form's
        // 32dp top padding.
        logoViewParams.bottomMargin = ViewUtils.dpToPx(-24, this.screenInfo.density);
        logoView.setImageDrawable(resourceManager.loadDrawable("icon_logo.png"));
        logoView.setId(ID_LOGO);
        logoView.setLayoutParams(logoViewParams);
        
        contentLayout.addView(formLayout);
        contentLayout.addView(logoView);
        // The list is added last, so the RelativeLayout draws it on top of the form and the logo
        // when it opens.
        contentLayout.addView(accountListView);
        
        rootLayout.addView(contentLayout);
        
        // This sets the orientation-dependent margins before the first layout.
        onScreenChanged();
        loginButton.setOnClickListener(this);
        quickRegisterButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        oneKeyTrialButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        dropdownArrow.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        // Giving the form and the logo a click listener makes them consume taps, which land in
        // onClick's default case. Without it, taps on them would fall through to rootLayout and
        // leave the page.
        formLayout.setOnClickListener(this);
        logoView.setOnClickListener(this);

        // One watcher serves both fields, so an edit in either one closes an open account list and
        // dismisses the status messenger.
        AccountTextWatcher accountInputWatcher = new AccountTextWatcher(this);
        accountInput.addTextChangedListener(accountInputWatcher);
        
        passwordInput.addTextChangedListener(accountInputWatcher);
        passwordInput.setOnEditorActionListener(new EditorActionListener(this));
        accountInput.setOnKeyListener(new KeyListener(this));
        accountInput.setOnFocusChangeListener(new FocusListener(this));

        return rootLayout;
    }

    @Override
    public final Page recreate()
    {
        // Builds a fresh page on the same navigator and activity; the new view is built again by
        // createView.
        return new LoginPage(navigator, activity);
    }

    /**
     * Pushes this page, then prefills the fields from presenter2's primary account if there is
     * one. Focus goes to the password field either way, and when a password is filled the cursor
     * is placed at its end.
     */
    @Override
    public final void onEvent(NoxEvent event)
    {
        navigator.pushPage(this);
        if (presenter2.getPrimary() != null)
        {
            if (presenter2.getPrimary().getUserName() != null)
            {
                accountInput.setText(presenter2.getPrimary().getUserName());
            }
            if (presenter2.getPrimary().getPassword() != null)
            {
                passwordInput.setText(presenter2.getPrimary().getPassword());
                passwordInput.requestFocus();
                passwordInput.setSelection(passwordInput.getText().length());
            }
            else 
            {
                passwordInput.requestFocus();
            }
            LogUtils.debug(TAG, "getCurrentAccount:" + presenter2.getPrimary());
        }
    }

    /**
     * The account must be non-null. A null name or password becomes an empty string, so text left
     * from a previous entry is always replaced.
     */
    public final void fillAccount(KSUserEntity account)
    {
        accountInput
                .setText(account.getUserName() != null ? account
                        .getUserName() : "");
        passwordInput
                .setText(account.getPassword() != null ? account
                        .getPassword() : "");
        passwordInput.requestFocus();
        passwordInput.setSelection(passwordInput.getText().length());
    }

    /**
     * Always consumes the back press. The page only exits when notifyNotLoggedIn finds that
     * binding is not forced; otherwise back does nothing.
     */
    @Override
    public final boolean onBackPressed()
    {
        notifyNotLoggedIn();
        return true;
    }

    @Override
    public final void onDestroy()
    {
        progressView.dismiss();
    }
    
    /**
     * When the session's panel forces binding the page stays open. Otherwise event 1116 is set on
     * the navigator before it exits.
     */
    private void notifyNotLoggedIn()
    {
        if (!ContextHolder.getInstance().getSession().getUiPanel().isForceBind())
        {
            navigator.setEvent(new NoxEvent(1116));
            navigator.exit();
        }
    }

    /**
     * Each call returns a new LocalUserListListener bound to this page; the method does nothing
     * else.
     */
    public final OnUserListListener close()
    {
        return new LocalUserListListener(this);
    }

    /**
     * Sets the pending text to the loading text, so a later failure message, which differs from
     * it, passes the check in submitLogin and is shown.
     */
    public final void showLoginProgress()
    {
        LogUtils.debug(TAG, "onLoginPrepare");
        progressView.getToast().showStatus(StatusToast.StatusState.STATE_LOADING, "正在登录中");
        progressView.getToast().showTip();
        progressView.setPendingText("正在登录中");

    }

    /**
     * Shows the same loading status and text as showLoginProgress.
     */
    public final void showFastPlayProgress()
    {
        LogUtils.debug(TAG, "onFastPlayPrepare");
        progressView.getToast().showStatus(StatusToast.StatusState.STATE_LOADING, "正在登录中");
        progressView.getToast().showTip();
        progressView.setPendingText("正在登录中");
    }
   

    /**
     * Landscape margins come from the width ratio, and the cast truncates: 0.2 × 1366 = 273.2
     * gives 273 px. Portrait margins use marginDp converted at the screen density.
     */
    @Override
    public final void onScreenChanged()
    {
        int margin = 0;
        if (screenInfo.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            margin = (int) (widthRatio * screenInfo.widthPixels);
        }
        else
        {
            margin = ViewUtils
                    .dpToPx(marginDp, screenInfo.density);
        }
        contentParams.leftMargin = margin;
        contentParams.rightMargin = margin;
        // Changing the params object in place does not trigger a new layout on its own, so one is
        // requested here.
        contentLayout.requestLayout();
        
        // The toast also gets the new screen metrics so that its own placement follows the change.
        progressView.getToast().setScreenInfo(screenInfo);
    }
    

    public final OnRegisterListener createRegisterListener()
    {
        return new GuestCreateListener(this);
    }

    public final OnLoginListener createLoginListener()
    {
        return new LoginResultListener(this);
    }

    /**
     * Dispatches by view id. The form and logo ids have no case, so taps on them are absorbed
     * without any effect.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case ID_LOGIN_BUTTON:
            {
                submitLogin();
                break;
            }
            case ID_ROOT_LAYOUT:
            {
                notifyNotLoggedIn();
                break;
            }
            case ID_FORGET_PASSWORD_BUTTON:
            {
                // Dismisses any status toast before another page is opened. This page is not
                // popped here.
                progressView.dismiss();
                new FindPasswordPage(navigator, activity).getPresenter().sendEvent();
                break;
            }
            case ID_QUICK_REGISTER_BUTTON:
            {
                // Register
                progressView.dismiss();
                new RegisterPage(navigator, activity).getPresenter().sendEvent();
                break;
            }
            case ID_ONE_KEY_TRAIL_BUTTON:
            {
                // isEnabled guards against starting a second request while one is running.
                if (isEnabled())
                {
                    // The page stays disabled until handleFastPlaySuccess or handleFastPlayFailure
                    // calls enable.
                    disable();
                    presenter2.dismiss();
                }
                break;
            }
            case ID_CLEAR_BUTTON:
            {
                // setText fires the shared text watcher, so clearing the fields also closes an
                // open list and dismisses the status messenger.
                accountInput.setText("");
                passwordInput.setText("");
                break;
            }
            case ID_DROPDOWN_ARROW:
            {
                toggleAccountList();
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Flips the checked state first, and the icon and the list visibility then follow the new
     * state. It is called from an arrow tap and from AccountTextWatcher when the list is open.
     */
    final void toggleAccountList()
    {
        dropdownArrow.toggle();
        if (dropdownArrow.isChecked())
        {
            dropdownArrow.setImageDrawable(ViewUtils.createSelector(
                    resourceManager.loadDrawable("icon_angle_up_pre.png"),
                    resourceManager.loadDrawable("icon_angle_up.png")));
            accountListView.setVisibility(View.VISIBLE);
        }
        else
        {
            dropdownArrow.setImageDrawable(ViewUtils.createSelector(
                    resourceManager.loadDrawable("icon_angle_down_pre.png"),
                    resourceManager.loadDrawable("icon_angle_down.png")));
            accountListView.setVisibility(View.GONE);
        }
    }
    
    final void submitLogin()
    {
        ViewUtils.hideSoftInput(rootLayout);
        // The account is trimmed but the password is not, so spaces in the password count toward
        // its 6-32 length.
        String account = accountInput.getText().toString().trim();
        String message = null;
        if (account.length() == 0)
        {
            message = "请输入账户名";
        }
        else if (ViewUtils.checkUserName(account) != null
                && (TextUtils.isEmpty(account) ? true : !account.matches("\\w+@\\w+\\.[a-z]+(\\.[a-z]+)?"))
                && !ViewUtils.isPhoneNumber(account))
        {
            message = "该账户不存在";
        }
        else
        {
            // The password is checked only after the account has passed.
            if (!ViewUtils.isValidPassword(passwordInput.getText().toString()))
            {
                message = "密码长度必须为6-32";
            }
        }

        if (message == null)
        {
            // If the page is disabled, a request is already running and the submit is dropped
            // without any message.
            if (isEnabled())
            {
                LogUtils.debug(TAG, "check begin");
                disable();
                // A new entity replaces the primary account on every submit. The page is
                // re-enabled through onCheckFinished, which is reached from handleCheckFinished or
                // handleLoginFailure.
                presenter2.setPrimary(new KSUserEntity());
                presenter2.getPrimary().setUserName(accountInput.getText().toString().trim());
                presenter2.getPrimary().setPassword(passwordInput.getText().toString());
                presenter2.confirmSelection();
            }            
        }
        else
        {
            // An error equal to the last one shown is skipped, so pressing login twice with an
            // empty account shows "请输入账户名" only once.
            if (!message.equals(progressView.getPendingText()))
            {
                progressView.getToast().showStatus(StatusToast.StatusState.STATE_FAILURE, message);
                progressView.getToast().showTip();
                progressView.setPendingText(message);
            }
        }
    }
    
    final void onCheckFinished()
    {
        LogUtils.debug(TAG, "check finish");
        enable();
    }

    /**
     * Static entry point that ignores the event and only re-enables the page.
     */
    static void handleCheckFinished(LoginPage page, NoxEvent event)
    {
        page.onCheckFinished();
    }

    /**
     * Dismisses the status toast right away, then runs FadeOutRunnable after 500 ms with the page,
     * the handler and the event. The page is not re-enabled here.
     */
    static void handleLoginSuccess(LoginPage page, NoxEvent event)
    {
        SessionTracker.getInstance().recordEvent("ui_login_success");
        page.progressView.dismiss();
        Handler handler = new Handler();
        handler.postDelayed(new FadeOutRunnable(page, handler, event), 500L);
    }

    /**
     * Shows the event's message and records it as the pending text, then re-enables the page so
     * the user can retry.
     */
    static void handleLoginFailure(LoginPage page, NoxEvent event)
    {
        SessionTracker.getInstance().recordEvent("ui_login_fail");
        String message = event.getMessage();
        page.progressView.getToast().showStatus(StatusToast.StatusState.STATE_FAILURE, message);
        page.progressView.getToast().showTip();
        page.progressView.setPendingText(message);
        page.onCheckFinished();
    }

    /**
     * Hands the event to the navigator, then opens FastPlayPage with presenter2's secondary user
     * before re-enabling this page.
     */
    static void handleFastPlaySuccess(LoginPage page, NoxEvent event)
    {
        SessionTracker.getInstance().recordEvent("ui_fast_play_success");
        page.progressView.dismiss();
        page.navigator.setEvent(event);
        new FastPlayPage(page.navigator, page.activity).getPresenter()
                .updateUser(page.presenter2.getSecondary(), true);
        page.enable();
    }

    static void handleFastPlayFailure(LoginPage page, NoxEvent event)
    {
        SessionTracker.getInstance().recordEvent("ui_fast_play_fail");
        String message = event.getMessage();
        page.progressView.getToast().showStatus(StatusToast.StatusState.STATE_FAILURE, message);
        page.progressView.getToast().showTip();
        page.progressView.setPendingText(message);
        page.enable();
    }

    /**
     * Returns a new AutoLoginListener2 bound to the given page.
     */
    static OnLoginListener createGuestLoginListener(LoginPage page)
    {
        return new AutoLoginListener2(page);
    }
    
    @Override
    public final void onInit()
    {
        super.onInit();
        
        // With no saved users, the divider and the arrow stay hidden and the list stays empty.
        if (presenter2.getUsers() != null && presenter2.getUsers().size() > 0)
        {
            divider.setVisibility(View.VISIBLE);
            dropdownArrow.setVisibility(View.VISIBLE);
            // adjust height and margin
            final int n = 4;
            final int itemSize = 44;
            // At most 4 rows are shown. With 6 users, min(6, 4) × 44 = 176dp of height, and the
            // list scrolls for the rest.
            int showListHeight = ViewUtils.dpToPx(
                    (presenter2.getUsers().size() >= n ? n : presenter2.getUsers().size())
                        * itemSize, screenInfo.density);
            final int bottomGap = 75;
            // With 176dp of height the margin is -(75dp + 176dp), which moves the list's bottom
            // 251dp below the form's top. Its top then sits 75dp below the form's top, close to
            // where the account row ends (32dp padding + 44dp row).
            accountListParams.bottomMargin = - (ViewUtils.dpToPx(bottomGap, screenInfo.density) + showListHeight);
            accountListParams.height = showListHeight;
            // The same list object is cleared and refilled, and notifyDataSetChanged makes the
            // list redraw with the new rows.
            presenter2.getFriends().clear();
            presenter2.getFriends().addAll(presenter2.getUsers());
            accountAdapter.notifyDataSetChanged();
        }
    }
}
