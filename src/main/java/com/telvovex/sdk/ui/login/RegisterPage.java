/*
 * Builds and drives the registration screen. It has two forms, one for phone (number, SMS code,
 * password) and one for user name (name, password), switched by two tabs in the title bar, plus an
 * agreement row both forms share. createView builds every view, wires the click, text, key and
 * editor listeners, and ends with onScreenChanged to set padding by orientation. Clicks go through
 * onClick by view id, and the tab ids 1114121 and 1114122 also serve as form types for switchTab
 * and submit. submit checks the input locally, fills the presenter's user objects and calls the
 * presenter behind an isEnabled/disable guard; showRegisterFailure and LoginAfterRegisterTask
 * release that guard through logRegisterSubmit.
 */
package com.telvovex.sdk.ui.login;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.telvovex.sdk.login.listener.OnRegisterListener;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.common.page.PresenterPage;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.user.presenter.VerifyCodePresenter;
import com.telvovex.sdk.ui.widget.CheckableImageView;
import com.telvovex.sdk.ui.widget.CountdownButton;
import com.telvovex.sdk.ui.widget.StatusMessenger;
import com.telvovex.sdk.ui.widget.StatusToast;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.telvovex.sdk.utils.LogUtils;

/**
 * 标题：RegisterPage.java
 * 用途：注册界面，完成注册操作。
 */
public class RegisterPage extends PresenterPage<VerifyCodePresenter>
    implements View.OnClickListener {
  static final  String TAG = RegisterPage.class.getName();
  /**
   * Shows every error, loading and success text. RegisterTextWatcher and LoginAfterRegisterTask
   * dismiss it directly, and its pending text keeps the same error from being shown twice in a
   * row.
   */
  public        StatusMessenger                tipView;
                /**
                 * These views are package-private, unlike most views below, so other classes in
                 * this package can read them.
                 */
                EditText                       codeEdit;
                EditText                       phonePasswordEdit;
                CountdownButton                sendCodeButton;
                EditText                       userPasswordEdit;
  private       EditText                       userNameEdit;
  private       TextView                       phoneTab;
  private       TextView                       userNameTab;
  private       Button                         phoneSubmitButton;
  private       Button                         userSubmitButton;
  private       EditText                       phoneEdit;
  private       LinearLayout                   phoneForm;
  private       LinearLayout                   userNameForm;
                CheckableImageView             agreementCheckBox;
  private       TextView                       agreementText;
  private       TextView                       agreementLinkView;
  private       DrawableLoader                 resourceLoader;
  private       LinearLayout                   rootLayout;
  private       LinearLayout                   contentLayout;
  private       ImageView                      phoneTabIndicator;
  private       ImageView                      userNameTabIndicator;
  /**
   * Landscape uses the two ratios and portrait uses the two dp sizes, all read by onScreenChanged.
   * They are static and not final, so changing one affects every RegisterPage instance.
   */
  private static float                         horizontalPaddingRatio = 0.2f;
  private static int                           basePaddingDp          = 8;
  private static float                         verticalPaddingRatio   = 0.15f;
  private static int                           topPaddingDp = 40;

  public RegisterPage(PageManager pageManager, Activity activity) {
    super(pageManager, activity);
  }

  /**
   * 注册成功后提示并跳转
   */
  void showRegisterSuccessAndJump(NoxEvent noxEvent, int formType) {
    // Passes the form type and the event, wrapped in a DelayedResultTask, to showSuccess along
    // with the text. Unlike showRegisterSuccessAndRelogin, the form type goes with the task here.
    ViewUtils.showSuccess(
        "注册成功，正在跳转中...",
        tipView,
        new DelayedResultTask(this, formType, noxEvent)
    );
  }

  /**
   * Swaps the selected look between the two tabs and shows the matching form. Any id other than
   * the two tab ids does nothing.
   */
  private void switchTab(int tabId) {
    // 1114121 is the phone tab's view id. The visibility test makes a tap on the tab already
    // selected do nothing, so the tip is not dismissed for it.
    if (tabId == 1114121) {
      if (phoneForm.getVisibility() != View.VISIBLE) {
        tipView.dismiss();
        // The selected tab gets -6710887 as the third indicator argument and text colour
        // -13421773, and the other tab gets 16777215 and -6710887. createView's starting values
        // must match this phone-selected state, because this branch exits early while the phone
        // form is visible.
        phoneTabIndicator.setImageDrawable(
            ViewUtils.createLeftTabBackground(
                ViewUtils.dpToPx(1.0f, screenInfo.density),
                -6710887,
                -6710887,
                ViewUtils.dpToPx(2.0f, screenInfo.density)
            )
        );
        phoneTab.setTextColor(-13421773);
        userNameTabIndicator.setImageDrawable(
            ViewUtils.createRightTabBackground(
                ViewUtils.dpToPx(1.0f, screenInfo.density),
                -6710887,
                16777215,
                ViewUtils.dpToPx(2.0f, screenInfo.density)
            )
        );
        userNameTab.setTextColor(-6710887);
        phoneForm.setVisibility(View.VISIBLE);
        userNameForm.setVisibility(View.GONE);
      }
    } else if (tabId == 1114122) {
      // Mirrors the phone branch with the two tabs' roles swapped, and hides the phone form.
      if (userNameForm.getVisibility() != View.VISIBLE) {
        tipView.dismiss();
        phoneTabIndicator.setImageDrawable(
            ViewUtils.createLeftTabBackground(
                ViewUtils.dpToPx(1.0f, screenInfo.density),
                -6710887,
                16777215,
                ViewUtils.dpToPx(2.0f, screenInfo.density)
            )
        );
        phoneTab.setTextColor(-6710887);
        userNameTabIndicator.setImageDrawable(
            ViewUtils.createRightTabBackground(
                ViewUtils.dpToPx(1.0f, screenInfo.density),
                -6710887,
                -6710887,
                ViewUtils.dpToPx(2.0f, screenInfo.density)
            )
        );
        userNameTab.setTextColor(-13421773);
        phoneForm.setVisibility(View.GONE);
        userNameForm.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Ends the submitting state before logging, so isEnabled lets the user try again. The event name
   * carries the status of the event, for example "ui_register_submit_" plus that status.
   */
  void logRegisterSubmit(NoxEvent noxEvent) {
    enable();
    SessionTracker.getInstance().recordEvent(
        "ui_register_submit_" + noxEvent.getStatus()
    );
  }

  /**
   * 注册成功后提示重新登录
   */
  void showRegisterSuccessAndRelogin(NoxEvent noxEvent) {
    // Unlike showRegisterSuccessAndJump, this hands over a LoginAfterRegisterTask, which clears
    // the page stack and opens a login page with the current user preselected.
    ViewUtils.showSuccess(
        "注册成功，请重新登录",
        tipView,
        new LoginAfterRegisterTask(this, noxEvent)
    );
  }

  /**
   * 提交注册表单
   *
   * @param formType 识别表单类型
   */
  final void submit(int formType) {
    // Hides the soft keyboard whether or not the checks below pass.
    ViewUtils.hideSoftInput(contentLayout);
    String error = null;
    // The phone checks run in the order number, code, password and stop at the first failure. For
    // example, a valid number with a bad code gives the code message and the password is never
    // checked. Number and code are trimmed but the password is not, so spaces count toward its
    // length.
    if (formType == 1114121) {//通过手机号注册
      String telephone = phoneEdit.getText().toString().trim();
      if (!ViewUtils.isValidPhone(telephone)) {
        error = "手机号格式输入错误";
      } else {
        String code = codeEdit.getText().toString().trim();
        if (!ViewUtils.isValidCode(code)) {
          error = "验证码输入错误，请重新输入";
        } else {
          String password = phonePasswordEdit.getText().toString();
          if (!ViewUtils.isValidPassword(password)) {
            error = "密码长度必须为6-32";
          }
        }
      }
    } else if (formType == 1114122) {
      String userName = userNameEdit.getText().toString().trim();
      // checkUserName returns the message to show, or null when the name passes; only then is the
      // password checked.
      error = ViewUtils.checkUserName(userName);
      if (error == null) {
        String password = userPasswordEdit.getText().toString();
        if (!ViewUtils.isValidPassword(password)) {
          error = "密码长度必须为6-32";
        }
      }
    }
    // An error equal to the tip's pending text is not shown again, so repeated taps with the same
    // mistake do not replay the toast. setPendingText stores the error for that comparison.
    if (error != null) {
      if (!error.equals(tipView.getPendingText())) {
        tipView.getToast().showStatus(StatusToast.StatusState.STATE_FAILURE, error);
        tipView.getToast().showTip();
        tipView.setPendingText(error);
      }
    } else {
      // The agreement box is checked only when every field passes, so a field error wins over an
      // unchecked box.
      if (!agreementCheckBox.isChecked()) {
        error = "用户协议需要勾选以表示同意";
      }
    }
    // This second report is for the agreement error. A field error that reaches here was already
    // shown and stored above, so the equals test normally skips it.
    if (error != null) {
      if (!error.equals(tipView.getPendingText())) {
        tipView.getToast().showStatus(StatusToast.StatusState.STATE_FAILURE, error);
        tipView.getToast().showTip();
        tipView.setPendingText(error);
      }
    } else {
      // isEnabled and disable stop a second request while one is in flight. logRegisterSubmit,
      // through enable, releases this guard.
      if (isEnabled()) {
        disable();

        // Phone registration uses the number as the user name as well. Then submitCode sends
        // number, code and password together.
        if (formType == 1114121) {
          // The fields are read again because the checked strings exist only inside the branches
          // above. They are trimmed the same way, so they equal what passed the checks.
          presenter2.getUser().setTelephone(phoneEdit.getText().toString().trim());
          presenter2.getUser().setUserName(presenter2.getUser().getTelephone());
          presenter2.getUser().setDynamicCode(codeEdit.getText().toString().trim());
          presenter2.getUser().setPassword(phonePasswordEdit.getText().toString());

          presenter2.submitCode();
        } else if (formType == 1114122) {

          // The name form writes to its own user, not to getUser(), and then submits the user-name
          // registration instead of submitCode.
          presenter2.getNameUser().setUserName(userNameEdit.getText().toString().trim());
          presenter2.getNameUser().setPassword(userPasswordEdit.getText().toString().trim());

          presenter2.submitUserName();
        }
      }
    }
  }

  /**
   * 注册失败时提示错误信息
   */
  void showRegisterFailure(NoxEvent noxEvent) {
    // Shows the event's own message, then logs and re-enables the page so the user can submit
    // again.
    ViewUtils.showFailure(noxEvent.getMessage(), tipView);
    logRegisterSubmit(noxEvent);
  }

  @Override
  protected final View createView(PageManager pageManager, Activity activity) {
    // The presenter is created here with this page rather than in the constructor. screenInfo must
    // be set before any dpToPx call below reads its density, and resourceLoader before the
    // checkbox drawables are loaded.
    presenter2 = new VerifyCodePresenter(this);
    this.screenInfo = ScreenMetrics.getInstance(activity);
    resourceLoader = DrawableLoader.getInstance(activity);
    tipView = new StatusMessenger(activity);
    // tipView is made early because onScreenChanged at the end of this method also uses it.
    tipView.showMessage(ViewUtils.Style.STANDARD);

    //定义根布局
    rootLayout = new LinearLayout(activity);
    LinearLayout.LayoutParams rootLinearParam = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT
    );
    rootLayout.setOrientation(LinearLayout.VERTICAL);
    rootLayout.setBackgroundColor(-115598560);
    rootLayout.setLayoutParams(rootLinearParam);

    //标题栏
    TitleBar titleBar = new TitleBar(activity, ViewUtils.Style.STANDARD);
    titleBar.setCallback(pageManager);
    titleBar.addBackButton();

    //中间的选项卡。包括手机号注册和用户名注册
    LinearLayout tab = new LinearLayout(this.activity);
    RelativeLayout.LayoutParams tabParam = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.MATCH_PARENT
    );
    tab.setGravity(Gravity.CENTER_VERTICAL);
    tabParam.addRule(RelativeLayout.CENTER_IN_PARENT);
    tab.setLayoutParams(tabParam);

    //选项卡的边框
    RelativeLayout phoneTabWarp = new RelativeLayout(this.activity);
    phoneTabWarp.setLayoutParams(
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    );

    // Each tab is a RelativeLayout that holds a 120x28dp image centred vertically and a 120x44dp
    // text view added after it. The text is therefore drawn over the image, and its 44dp height
    // sets the tap area.
    phoneTabIndicator = new ImageView(this.activity);
    RelativeLayout.LayoutParams phoneTabIndicatorParam = new RelativeLayout.LayoutParams(
        ViewUtils.dpToPx(120f, this.screenInfo.density),
        ViewUtils.dpToPx(28f, this.screenInfo.density)
    );
    phoneTabIndicatorParam.addRule(RelativeLayout.CENTER_VERTICAL);
    // These starting drawables and colours equal switchTab's phone-selected state, which the phone
    // form's default visibility depends on.
    phoneTabIndicator.setImageDrawable(
        ViewUtils.createLeftTabBackground(
            ViewUtils.dpToPx(1.0f, this.screenInfo.density),
            -6710887,
            -6710887,
            ViewUtils.dpToPx(2.0f, this.screenInfo.density)
        )
    );
    phoneTabIndicator.setLayoutParams(phoneTabIndicatorParam);
    //手机注册
    phoneTab = new TextView(this.activity);
    RelativeLayout.LayoutParams phoneTabParam = new RelativeLayout.LayoutParams(
        ViewUtils.dpToPx(120f, this.screenInfo.density),
        ViewUtils.dpToPx(44f, this.screenInfo.density)
    );
    phoneTab.setTextColor(-13421773);
    phoneTab.setGravity(Gravity.CENTER_VERTICAL);
    phoneTab.setTextSize(14f);
    phoneTab.setText("手机号注册");
    phoneTab.setClickable(true);
    // This id is also the phone form type used by onClick, switchTab and submit.
    phoneTab.setId(1114121);
    phoneTab.setPadding(
        ViewUtils.dpToPx(24f, this.screenInfo.density),
        0,
        ViewUtils.dpToPx(24f, this.screenInfo.density),
        0
    );
    phoneTab.setLayoutParams(phoneTabParam);
    phoneTabWarp.addView(phoneTabIndicator);
    phoneTabWarp.addView(phoneTab);

    RelativeLayout imTabWarp = new RelativeLayout(this.activity);
    LinearLayout.LayoutParams imTabWarpParam = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    );
    // The -1dp left margin pulls the user-name tab one dp over the phone tab, so the two
    // indicators overlap instead of leaving a seam.
    imTabWarpParam.leftMargin = ViewUtils.dpToPx(-1f, this.screenInfo.density);
    imTabWarp.setLayoutParams(imTabWarpParam);

    //用户名注册
    userNameTabIndicator = new ImageView(this.activity);
    RelativeLayout.LayoutParams imTabParam = new RelativeLayout.LayoutParams(
        ViewUtils.dpToPx(120f, this.screenInfo.density),
        ViewUtils.dpToPx(28f, this.screenInfo.density)
    );
    imTabParam.addRule(RelativeLayout.CENTER_VERTICAL);
    userNameTabIndicator.setImageDrawable(
        ViewUtils.createRightTabBackground(
            ViewUtils.dpToPx(1.0f, this.screenInfo.density),
            -6710887,
            16777215,
            ViewUtils.dpToPx(2.0f, this.screenInfo.density)
        )
    );
    userNameTabIndicator.setLayoutParams(imTabParam);

    userNameTab = new TextView(this.activity);
    RelativeLayout.LayoutParams userNameTabParam = new RelativeLayout.LayoutParams(
        ViewUtils.dpToPx(120f, this.screenInfo.density),
        ViewUtils.dpToPx(44f, this.screenInfo.density)
    );
    userNameTab.setTextColor(-6710887);
    userNameTab.setGravity(Gravity.CENTER_VERTICAL);
    userNameTab.setTextSize(14f);
    userNameTab.setText("用户名注册");
    userNameTab.setClickable(true);
    // This id is also the user-name form type used by onClick, switchTab and submit.
    userNameTab.setId(1114122);
    userNameTab.setPadding(
        ViewUtils.dpToPx(24f, this.screenInfo.density),
        0,
        ViewUtils.dpToPx(24f, this.screenInfo.density),
        0
    );
    userNameTab.setLayoutParams(userNameTabParam);
    imTabWarp.addView(userNameTabIndicator);
    imTabWarp.addView(userNameTab);

    tab.addView(phoneTabWarp);
    tab.addView(imTabWarp);
    //将手机注册 用户名注册放入中间位置
    titleBar.setCenterView(tab);
    titleBar.attachViews();

    ScrollView contentWrapLayout = new ScrollView(activity);
    contentWrapLayout.setLayoutParams(
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
    );

    contentLayout = new LinearLayout(activity);
    LinearLayout.LayoutParams basicParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    );
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    // onScreenChanged replaces this padding at the end of createView; only the 20dp bottom value
    // is the same in both.
    contentLayout.setPadding(
        ViewUtils.dpToPx(8.0f, this.screenInfo.density),
        ViewUtils.dpToPx(40f, this.screenInfo.density),
        ViewUtils.dpToPx(8.0f, this.screenInfo.density),
        ViewUtils.dpToPx(20.0f, this.screenInfo.density)
    );
    contentLayout.setLayoutParams(basicParams);

    //控制手机注册的表单
    phoneForm = new LinearLayout(this.activity);
    LinearLayout.LayoutParams phoneFormParam = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    );
    phoneForm.setOrientation(LinearLayout.VERTICAL);
    phoneForm.setLayoutParams(phoneFormParam);

    //手机号的输入框样式
    phoneEdit = new EditText(this.activity);
    LinearLayout.LayoutParams phoneParam = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        ViewUtils.dpToPx(44f, this.screenInfo.density)
    );
    phoneParam.bottomMargin = ViewUtils.dpToPx(12.0f, this.screenInfo.density);
    ViewUtils.ButtonStyler.styleInput(phoneEdit, this.screenInfo);
    phoneEdit.setGravity(Gravity.CENTER_VERTICAL);
    phoneEdit.setHint("请输入手机号");
    phoneEdit.setImeOptions(
        EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_NEXT
    );
    phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    // Caps the number at 11 characters; the code is capped at 6, passwords at 32 and the user name
    // at 20, in line with their hints.
    phoneEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
    phoneEdit.setSingleLine();
    phoneEdit.setLayoutParams(phoneParam);

    //验证码输入行
    LinearLayout codeWrapper = new LinearLayout(this.activity);
    LinearLayout.LayoutParams codeWrapperParam = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        ViewUtils.dpToPx(44f, this.screenInfo.density)
    );
    codeWrapperParam.bottomMargin = ViewUtils.dpToPx(12f, this.screenInfo.density);
    codeWrapper.setGravity(Gravity.CENTER_VERTICAL);
    codeWrapper.setOrientation(LinearLayout.HORIZONTAL);
    codeWrapper.setLayoutParams(codeWrapperParam);

    codeEdit = new EditText(this.activity);
    // Weight 1 lets the code field take whatever width the fixed 142dp send-code button leaves in
    // the row.
    LinearLayout.LayoutParams codeParam = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.MATCH_PARENT,
        1f
    );
    ViewUtils.ButtonStyler.styleInput(codeEdit, this.screenInfo);
    codeParam.rightMargin = ViewUtils.dpToPx(12.0f, this.screenInfo.density);
    codeEdit.setGravity(Gravity.CENTER_VERTICAL);
    codeEdit.setHint("请输入验证码");
    codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    codeEdit.setSingleLine();
    codeEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
    codeEdit.setImeOptions(
        EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_NEXT
    );
    codeEdit.setLayoutParams(codeParam);

    sendCodeButton = new CountdownButton(this.activity);
    sendCodeButton.setTheme(ViewUtils.Style.STANDARD);
    LinearLayout.LayoutParams sendCodeParam = new LinearLayout.LayoutParams(
        ViewUtils.dpToPx(142.0f, this.screenInfo.density),
        LinearLayout.LayoutParams.MATCH_PARENT
    );
    ViewUtils.ButtonStyler.styleInput(sendCodeButton, this.screenInfo);
    sendCodeButton.setText("发送验证码");
    // 1114123 sends clicks to the send-code branch of onClick.
    sendCodeButton.setId(1114123);
    sendCodeButton.setLayoutParams(sendCodeParam);

    codeWrapper.addView(codeEdit);
    codeWrapper.addView(sendCodeButton);
    //设置密码input
    phonePasswordEdit = new EditText(this.activity);
    LinearLayout.LayoutParams phonePasswordParam = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        ViewUtils.dpToPx(44f, this.screenInfo.density)
    );
    phonePasswordParam.bottomMargin = ViewUtils.dpToPx(12.0f, this.screenInfo.density);
    ViewUtils.ButtonStyler.styleInput(phonePasswordEdit, this.screenInfo);
    // Only the two password fields use IME_ACTION_GO; each gets its own editor listener further
    // down. The other fields use NEXT.
    phonePasswordEdit.setImeOptions(
        EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_GO
    );
    phonePasswordEdit.setSingleLine();
    phonePasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    phonePasswordEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(32)});
    phonePasswordEdit.setHint("请输入密码，6－32个字符");
    phonePasswordEdit.setLayoutParams(phonePasswordParam);

    phoneSubmitButton = new Button(this.activity);
    LinearLayout.LayoutParams phoneSubmitParam = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        ViewUtils.dpToPx(44f, this.screenInfo.density)
    );
    ViewUtils.styleSubmitButton(phoneSubmitButton, this.screenInfo);
    phoneSubmitButton.setText("完成");
    // onClick maps 1114124 to submit(1114121), and maps 1114125 (below) to submit(1114122).
    phoneSubmitButton.setId(1114124);
    phoneSubmitButton.setLayoutParams(phoneSubmitParam);

    phoneForm.addView(phoneEdit);
    phoneForm.addView(codeWrapper);
    phoneForm.addView(phonePasswordEdit);
    phoneForm.addView(phoneSubmitButton);

    userNameForm = new LinearLayout(this.activity);
    LinearLayout.LayoutParams userNameFormParam = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    );
    userNameForm.setOrientation(LinearLayout.VERTICAL);
    // It starts hidden so the phone form is shown first, matching the starting tab state.
    userNameForm.setVisibility(View.GONE);
    userNameForm.setLayoutParams(userNameFormParam);

    userNameEdit = new EditText(this.activity);
    LinearLayout.LayoutParams userNameParam = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        ViewUtils.dpToPx(44f, this.screenInfo.density)
    );
    userNameParam.bottomMargin = ViewUtils.dpToPx(12f, this.screenInfo.density);
    ViewUtils.ButtonStyler.styleInput(userNameEdit, this.screenInfo);
    userNameEdit.setGravity(Gravity.CENTER_VERTICAL);
    userNameEdit.setHint("请输入用户名，6－20个字符");
    userNameEdit.setImeOptions(
        EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_NEXT
    );
    userNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
    userNameEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
    userNameEdit.setSingleLine();
    userNameEdit.setLayoutParams(userNameParam);

    userPasswordEdit = new EditText(this.activity);
    LinearLayout.LayoutParams userPasswordParam = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        ViewUtils.dpToPx(44f, this.screenInfo.density)
    );
    userPasswordParam.bottomMargin = ViewUtils.dpToPx(12f, this.screenInfo.density);
    ViewUtils.ButtonStyler.styleInput(userPasswordEdit, this.screenInfo);
    userPasswordEdit.setImeOptions(
        EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_GO
    );
    userPasswordEdit.setSingleLine();
    userPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    userPasswordEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(32)});
    userPasswordEdit.setHint("请输入密码，6－32个字符");
    userPasswordEdit.setLayoutParams(userPasswordParam);

    userSubmitButton = new Button(this.activity);
    LinearLayout.LayoutParams userSubmitParam = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        ViewUtils.dpToPx(44f, this.screenInfo.density)
    );
    ViewUtils.styleSubmitButton(userSubmitButton, this.screenInfo);
    userSubmitButton.setText("完成");
    userSubmitButton.setId(1114125);
    userSubmitButton.setLayoutParams(userSubmitParam);

    userNameForm.addView(userNameEdit);
    userNameForm.addView(userPasswordEdit);
    userNameForm.addView(userSubmitButton);


    // The agreement row is a child of contentLayout, not of either form, so one checkbox and its
    // state serve both tabs.
    LinearLayout agreementHLayout = new LinearLayout(activity);
    LinearLayout.LayoutParams agreementHParam = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        ViewUtils.dpToPx(44f, screenInfo.density)
    );
    agreementHLayout.setGravity(
        Gravity.CENTER_VERTICAL
    );
    agreementHLayout.setOrientation(LinearLayout.HORIZONTAL);
    agreementHLayout.setLayoutParams(agreementHParam);

    agreementCheckBox = new CheckableImageView(activity);
    LinearLayout.LayoutParams agreementCheckBoxParam = new LinearLayout.LayoutParams(
        ViewUtils.dpToPx(34.0f, screenInfo.density),
        ViewUtils.dpToPx(44f, screenInfo.density)
    );
    agreementCheckBox.setImageDrawable(
        ViewUtils.createCheckDrawable(
            resourceLoader.loadDrawable("icon_check.png"),
            resourceLoader.loadDrawable("icon_checked.png")
        )
    );
    agreementCheckBox.setPadding(
        0,
        ViewUtils.dpToPx(12.0f, screenInfo.density),
        ViewUtils.dpToPx(14.0f, screenInfo.density),
        ViewUtils.dpToPx(12.0f, screenInfo.density)
    );
    // The box starts checked, so a user who never touches it passes the agreement check in submit.
    agreementCheckBox.setChecked(true);
    // 1114126 has no case in onClick; the box is wired to CheckToggleListener instead.
    agreementCheckBox.setId(1114126);
    agreementCheckBox.setChecked(true);
    agreementCheckBox.setLayoutParams(agreementCheckBoxParam);

    agreementText = new TextView(activity);
    LinearLayout.LayoutParams agreementTextParam = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    );
    ViewUtils.ButtonStyler.styleLabel(agreementText);
    agreementText.setText("我同意并遵守");
    agreementText.setClickable(true);
    agreementText.setLayoutParams(agreementTextParam);

    agreementLinkView = new TextView(activity);
    LinearLayout.LayoutParams linkParam2 = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    );
    ViewUtils.styleLinkText(agreementLinkView);
    // onClick opens AgreementPage for 1114127.
    agreementLinkView.setId(1114127);
    agreementLinkView.setText("《星河用户服务协议》");
    agreementLinkView.setClickable(true);
    agreementLinkView.setLayoutParams(linkParam2);

    agreementHLayout.addView(agreementCheckBox);
    agreementHLayout.addView(agreementText);
    agreementHLayout.addView(agreementLinkView);

    contentLayout.addView(phoneForm);
    contentLayout.addView(userNameForm);
    contentLayout.addView(agreementHLayout);
    contentWrapLayout.addView(contentLayout);
    rootLayout.addView(titleBar);
    rootLayout.addView(contentWrapLayout);

    // Tabs, both submit buttons, the send-code button and the agreement link all use this page as
    // listener, and onClick tells them apart by id.
    phoneTab.setOnClickListener(this);
    userNameTab.setOnClickListener(this);
    phoneSubmitButton.setOnClickListener(this);
    userSubmitButton.setOnClickListener(this);
    sendCodeButton.setOnClickListener(this);
    agreementLinkView.setOnClickListener(this);

    // One watcher instance serves all five input fields.
    RegisterTextWatcher listener = new RegisterTextWatcher(this);
    phoneEdit.addTextChangedListener(listener);
    codeEdit.addTextChangedListener(listener);
    phonePasswordEdit.addTextChangedListener(listener);
    userNameEdit.addTextChangedListener(listener);
    userPasswordEdit.addTextChangedListener(listener);

    CheckToggleListener checkBoxListener = new CheckToggleListener(this);
    // The checkbox and its label share one CheckToggleListener, so tapping the text runs the same
    // handler as tapping the box.
    agreementCheckBox.setOnClickListener(checkBoxListener);
    agreementText.setOnClickListener(checkBoxListener);

    phonePasswordEdit.setOnEditorActionListener(
        new CodeSubmitEditorListener(this)
    );
    userPasswordEdit.setOnEditorActionListener(
        new PasswordSubmitEditorListener(this)
    );

    phoneEdit.setOnKeyListener(
        new FocusNextOnKeyListener(this)
    );
    codeEdit.setOnKeyListener(
        new FocusPhoneOnKeyListener(this)
    );
    userNameEdit.setOnKeyListener(
        new FocusCodeOnKeyListener(this)
    );
    // Applies orientation-based padding. It needs contentLayout, which must already exist, so it
    // runs last.
    onScreenChanged();
    return rootLayout;
  }

  public final OnRegisterListener createRegisterListener(final int formType) {
    // Each call returns a new RegisterCallback bound to this page and the given form type.
    return new RegisterCallback(this, formType);
  }

  @Override
  public final Page recreate() {
    // Returns a new page with the same navigator and activity. Its createView builds fresh views,
    // so typed text and the checkbox state are not carried over.
    return new RegisterPage(this.navigator, this.activity);
  }

  @Override
  public final void onEvent(NoxEvent noxEvent) {
    super.onEvent(noxEvent);
  }

  @Override
  public final void onDestroy() {
    // Clears the tip and stops the send-code button's countdown when the page goes away.
    tipView.dismiss();
    sendCodeButton.stopCountdown();
  }

  public final OnPhonePswdListener close() {
    // Despite its name, this changes nothing on the page; each call builds a new
    // PhonePswdCheckListener bound to this page.
    return new PhonePswdCheckListener(this);
  }

  public final void onRegisterStart() {
    // Records the begin event and shows loading text in tipView; logRegisterSubmit later records
    // the matching submit outcome.
    SessionTracker.getInstance().recordEvent(
        "ui_register_begin"
    );
    ViewUtils.showLoading(
        "正在提交",
        tipView
    );
  }

  @Override
  public final void onScreenChanged() {
    int horizontalPadding, topPadding;
    // In landscape the padding scales with the screen. For example, at 1920x1080 pixels the sides
    // get (int)(1920*0.2)=384 and the top (int)(1080*0.15)=162. In portrait the fixed 8dp sides
    // and 40dp top are converted at the screen's density.
    if (screenInfo.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      horizontalPadding = (int) (screenInfo.widthPixels * horizontalPaddingRatio);
      topPadding = (int) (screenInfo.heightPixels * verticalPaddingRatio);
    } else {
      horizontalPadding = ViewUtils.dpToPx(
          basePaddingDp,
          screenInfo.density
      );
      topPadding = ViewUtils.dpToPx(
          topPaddingDp,
          screenInfo.density
      );
    }
    // The bottom padding is 20dp in both orientations.
    contentLayout.setPadding(
        horizontalPadding,
        topPadding,
        horizontalPadding,
        ViewUtils.dpToPx(
            20.0f,
            screenInfo.density
        )
    );
    LogUtils.debug(
        TAG,
        "set padding:" + horizontalPadding + "," + topPadding
    );
    contentLayout.requestLayout();

    // tipView is null-checked but contentLayout is not, so this method must only run after
    // createView has built the layout.
    if (tipView != null) {
      tipView.getToast().setScreenInfo(screenInfo);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case 1114121:
      case 1114122:
        this.switchTab(id);
        break;
      // Only the number is checked before the presenter is asked to verify it. The same
      // isEnabled/disable guard as in submit blocks a second request, and the same error already
      // pending is not shown again.
      case 1114123: {
        ViewUtils.hideSoftInput(contentLayout);
        String telephone = phoneEdit.getText().toString().trim();
        if (ViewUtils.isValidPhone(telephone)) {
          if (isEnabled()) {
            disable();
            presenter2.getUser().setTelephone(
                phoneEdit.getText().toString().trim()
            );
            presenter2.verifyPhone();
          }
        } else {
          if (!"手机号格式输入错误".equals(tipView.getPendingText())) {
            ViewUtils.showFailure(
                "手机号格式输入错误",
                tipView
            );
          }
        }
        break;
      }
      case 1114124:
        submit(1114121);
        break;
      case 1114125:
        submit(1114122);
        break;
      case 1114127: {
        tipView.dismiss();
        // Dismisses the tip, then opens an AgreementPage and calls sendEvent on its presenter.
        new AgreementPage(this.navigator, this.activity).getPresenter().sendEvent();
        break;
      }
      // Ids with no case, such as the checkbox's 1114126, end here and do nothing.
      default:
        break;
    }
  }
}
