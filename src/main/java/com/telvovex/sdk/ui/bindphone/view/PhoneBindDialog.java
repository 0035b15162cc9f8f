/*
 * Shows a modal form for binding a phone number to the account, with its whole layout built in
 * code, and drives the bind through two helper models. The constructor hands the dialog to
 * PaymentController and BindTelFlow so they can call back into its public show and on methods; the
 * views and prompt dialogs those methods use are only created in onCreate and onCreateView. A
 * Switchable gate allows one request at a time: it is disabled when a send-code or bind request
 * starts, and re-enabled by onBindFinished or resetSession. The outcome is recorded in resultEvent
 * (1 on cancel, 0 after success) and passed to the event listener each time dismiss runs.
 * setConfig and setTheme must be called before the fragment is created, because both lifecycle
 * methods read them.
 */
package com.telvovex.sdk.ui.bindphone.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.telvovex.sdk.ui.checkout.BindTelFlow;
import com.telvovex.sdk.ui.common.handler.WeakHandler;
import com.telvovex.sdk.ui.common.page.Switchable;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.config.ViewFactory;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.presenter.PaymentController;
import com.telvovex.sdk.ui.prompt.BaseDialogFragment;
import com.telvovex.sdk.ui.prompt.LoadingDialog;
import com.telvovex.sdk.ui.prompt.SuccessDialog;
import com.telvovex.sdk.ui.prompt.TextDialog;
import com.telvovex.sdk.ui.sms.SmsCodeButton;
import com.miralor.client.entity.KSUserEntity;

public class PhoneBindDialog extends DialogFragment
  implements DialogInterface.OnKeyListener, View.OnClickListener
{
  /**
   * Supplies the density used for every dp size below, so it must be set before onCreateView runs.
   */
  private ScreenMetrics config;
  private DrawableLoader theme;
  /**
   * Package-visible so DelayedFinishTask can set the success status; it is passed to eventListener
   * from dismiss().
   */
  NoxEvent<KSUserEntity> resultEvent;
  private NoxEventListener eventListener;
  /**
   * While disabled, taps on send-code or confirm are ignored, which keeps a second request from
   * starting before the first is answered.
   */
  private Switchable loginGate;
  private ViewFactory viewFactory;
  private TextDialog toaster;
  private PaymentController bindModel = new PaymentController();
  private BindTelFlow codeModel;
  /**
   * Posts the delayed close after a successful bind.
   */
  private WeakHandler<PhoneBindDialog> uiHandler;
  private LinearLayout container;
  private EditText phoneInput;
  private EditText codeInput;
  private Button cancelButton;
  private Button confirmButton;
  private SmsCodeButton sendCodeButton;
  private LoadingDialog loadingDialog;
  /**
   * Package-visible because DelayedFinishTask dismisses it when the delay ends.
   */
  SuccessDialog successDialog;

  static {
    PhoneBindDialog.class.getName();
  }

  /**
   * Only the models, handler and result event are set up here; all views and prompt dialogs are
   * still null until the lifecycle methods run.
   */
  public PhoneBindDialog()
  {
    this.bindModel.setPayment(this);
    this.codeModel = new BindTelFlow();
    this.codeModel.setView(this);
    this.uiHandler = new WeakHandler<>(this);
    this.resultEvent = new NoxEvent();
  }

  private void cancel() {
    // Status 1 is set first so the listener notified inside dismiss() receives a cancel result.
    this.resultEvent.setStatus(1);
    dismiss();
  }

  /**
   * Validates the phone first and then the code, shows only the first failing message, and starts
   * the bind only when both pass and the gate is open. A fresh KSUserEntity carrying both trimmed
   * values replaces any user left by an earlier send-code request. If the gate is closed, the call
   * returns without any message.
   */
  final void submitBinding()
  {
    // The keyboard is hidden first, so the error toast or progress prompt is not covered by it.
    ViewUtils.hideSoftInput(this.container);
    String str = null;
    if (!ViewUtils.isValidPhone(this.phoneInput.getText().toString().trim()))
      str = "手机号格式输入错误";
    else if (!ViewUtils.isValidCode(this.codeInput.getText().toString().trim()))
      str = "验证码输入错误，请重新输入";
    if (str == null)
    {
      if (this.loginGate.isEnabled())
      {
        this.loginGate.disable();
        this.bindModel.setUser(new KSUserEntity());
        this.bindModel.getUser().setTelephone(this.phoneInput.getText().toString().trim());
        this.bindModel.getUser().setDynamicCode(this.codeInput.getText().toString().trim());
        this.bindModel.pay();
      }
    }
    else {
      this.toaster.setMessage(str);
      this.toaster.show(true);
    }
  }

  public final void showVerifying() {
    this.loadingDialog.setMessage("验证中，请稍候...");
    this.loadingDialog.show(false);
  }

  /**
   * Shows the success prompt, then after BaseDialogFragment.autoDismissDelay runs
   * DelayedFinishTask on the weak handler to close everything with status 0.
   */
  public final void onBindSuccess(NoxEvent<KSUserEntity> event) {
    this.successDialog.setMessage("手机号绑定成功");
    this.successDialog.show(false);
    this.uiHandler.postDelayed(new DelayedFinishTask(this, event), BaseDialogFragment.autoDismissDelay);
  }

  public final void setEventListener(NoxEventListener listener) {
    this.eventListener = listener;
  }

  public final void setTheme(DrawableLoader theme) {
    this.theme = theme;
  }

  public final void setConfig(ScreenMetrics param) {
    this.config = param;
  }

  /**
   * The only place the gate reopens after a success; DelayedFinishTask calls it last.
   */
  public final void onBindFinished() {
    this.loginGate.enable();
  }

  /**
   * Shows the failure text carried by the event; the gate is left as it is, and resetSession is
   * the public way to reopen it.
   */
  public final void onBindFailed(NoxEvent event) {
    this.toaster.setMessage(event.getMessage());
    this.toaster.show(true);
  }

  public final void showPhoneVerifying() {
    this.loadingDialog.setMessage("手机号验证中...");
    this.loadingDialog.show(false);
  }

  /**
   * Starts the resend countdown on the code button, hides the progress prompt, and asks the
   * session to send a code for the user built by the send-code click, which holds only the phone
   * number.
   */
  public final void submitBind()
  {
    this.sendCodeButton.startCountdown();
    this.loadingDialog.dismiss();
    ContextHolder.getInstance().getSession().sendVerifyCode(this.bindModel.getUser(), (OnPhonePswdListener) null);
  }

  /**
   * Closing goes through viewFactory.dismissDialog. The listener is told on every call, so cancel
   * and the success task each produce one finish carrying their own status. The call needs
   * onCreate and onCreateView to have run, since both sendCodeButton and viewFactory are created
   * there.
   */
  @Override
  public void dismiss()
  {
    this.sendCodeButton.cancelCallbacks();
    this.viewFactory.dismissDialog(this);
    if ((this.eventListener != null) && (this.resultEvent != null))
      this.eventListener.finish(this.resultEvent);
  }

  public final void resetSession()
  {
    this.loginGate.enable();
  }

  public final BindTelFlow getCodeModel() {
    return this.codeModel;
  }

  public final PaymentController getBindModel() {
    return this.bindModel;
  }

  /**
   * The ids match those set in onCreateView: 1048629 is the send-code button, 1048631 the confirm
   * button and 1048630 the cancel button.
   */
  @Override
  public void onClick(View view)
  {
    String str;
    switch (view.getId())
    {
    default:
      break;
    case 1048629:
      str = "手机号格式输入错误";
      // Requesting a code needs only a valid phone number; the code field is not checked on this
      // path.
      if (!ViewUtils.isValidPhone(this.phoneInput.getText().toString().trim()))
      {
        this.toaster.setMessage(str);
        this.toaster.show(true);
      } else {
        // A closed gate means a request is already running, so the tap is dropped.
        if (!this.loginGate.isEnabled()) break;
        this.loginGate.disable();
        this.bindModel.setUser(new KSUserEntity());
        this.bindModel.getUser().setTelephone(this.phoneInput.getText().toString().trim());
        // Unlike submitBinding, this starts payFallback with a user that carries only the
        // telephone.
        this.bindModel.payFallback();
      }
      break;
    case 1048631:
      submitBinding();
      break;
    case 1048630:
      cancel();
    }
  }

  @Override
  public void onCreate(Bundle params)
  {
    super.onCreate(params);
    // The gate starts out enabled here, and it is recreated if the fragment is created again.
    this.loginGate = new Switchable();
    // Reads config and theme, which are why the setters must run before the fragment is created.
    this.viewFactory = new ViewFactory(getActivity(), this.config, this.theme);
    // The three prompt dialogs are created with empty text; each caller sets its message just
    // before showing it.
    this.loadingDialog = this.viewFactory.createTextItem("");
    this.successDialog = this.viewFactory.createLabelItem("");
    this.toaster = this.viewFactory.createInfoItem("");
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Activity activity = getActivity();
    getDialog().setCanceledOnTouchOutside(false);
    // A window feature has to be requested before content is added, so this call precedes
    // returning the view.
    getDialog().getWindow().requestFeature(1);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(16777215));
    // A separate factory, used here only to make the two divider lines.
    ViewFactory localViewFactory = new ViewFactory(activity, this.config, this.theme);
    RelativeLayout localRelativeLayout1 = new RelativeLayout(activity);
    this.container = new LinearLayout(activity);
    // The card is a fixed 320 dp wide, scaled by config.density, and centred in the outer
    // RelativeLayout.
    ViewGroup.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(ViewUtils.dp2px(320.0F, this.config.density), -2);
    ((RelativeLayout.LayoutParams)localLayoutParams).addRule(13);
    this.container.setOrientation(1);
    this.container.setBackgroundDrawable(ViewUtils.createRoundRectDrawable(ViewUtils.dp2px(1.0F, this.config.density), -1, -1, ViewUtils.dp2px(2.0F, this.config.density)));
    this.container.setLayoutParams(localLayoutParams);
    LinearLayout localLinearLayout1 = new LinearLayout(activity);
    ViewGroup.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -2);
    localLinearLayout1.setOrientation(1);
    localLinearLayout1.setPadding(ViewUtils.dp2px(16.0F, this.config.density), 0, ViewUtils.dp2px(16.0F, this.config.density), 0);
    localLinearLayout1.setLayoutParams(localLayoutParams1);
    TextView localTextView = new TextView(activity);
    localLayoutParams = new LinearLayout.LayoutParams(-1, ViewUtils.dp2px(44.0F, this.config.density));
    ViewUtils.styleTitle(localTextView);
    localTextView.setGravity(17);
    localTextView.setText("绑定手机号");
    localTextView.setLayoutParams(localLayoutParams);
    this.phoneInput = new EditText(activity);
    localLayoutParams = new LinearLayout.LayoutParams(-1, ViewUtils.dp2px(44.0F, this.config.density));
    ((LinearLayout.LayoutParams)localLayoutParams).bottomMargin = ViewUtils.dp2px(12.0F, this.config.density);
    this.phoneInput.setHint("请输入手机号");
    this.phoneInput.setBackgroundDrawable(ViewUtils.createRoundRectDrawable(ViewUtils.dp2px(1.0F, this.config.density), -920844, -920844, ViewUtils.dp2px(2.0F, this.config.density)));
    this.phoneInput.setGravity(16);
    this.phoneInput.setTextColor(-10066330);
    this.phoneInput.setTextSize(14.0F);
    this.phoneInput.setPadding(ViewUtils.dp2px(12.0F, this.config.density), 0, ViewUtils.dp2px(12.0F, this.config.density), 0);
    this.phoneInput.setHintTextColor(-6710887);
    this.phoneInput.setImeOptions(33554437);
    this.phoneInput.setInputType(2);
    this.phoneInput.setSingleLine();
    // The length filter stops input at 11 characters, which is also the limit the phone check
    // sees.
    this.phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
    this.phoneInput.setLayoutParams(localLayoutParams);
    LinearLayout localLinearLayout2 = new LinearLayout(activity);
    localLayoutParams = new LinearLayout.LayoutParams(-1, ViewUtils.dp2px(44.0F, this.config.density));
    ((LinearLayout.LayoutParams)localLayoutParams).bottomMargin = ViewUtils.dp2px(16.0F, this.config.density);
    localLinearLayout2.setGravity(16);
    localLinearLayout2.setOrientation(0);
    localLinearLayout2.setBackgroundDrawable(ViewUtils.createRoundRectDrawable(ViewUtils.dp2px(1.0F, this.config.density), -920844, -920844, ViewUtils.dp2px(2.0F, this.config.density)));
    localLinearLayout2.setLayoutParams(localLayoutParams);
    this.codeInput = new EditText(activity);
    localLayoutParams = new LinearLayout.LayoutParams(-1, ViewUtils.dp2px(44.0F, this.config.density), 1.0F);
    ViewUtils.styleInput(this.codeInput, this.config);
    this.codeInput.setHint("请输入短信验证码");
    this.codeInput.setInputType(2);
    this.codeInput.setSingleLine();
    // The code field accepts at most 6 characters.
    this.codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
    this.codeInput.setImeOptions(33554434);
    this.codeInput.setLayoutParams(localLayoutParams);
    this.sendCodeButton = new SmsCodeButton(activity);
    localLayoutParams = new LinearLayout.LayoutParams(-2, ViewUtils.dp2px(32.0F, this.config.density));
    this.sendCodeButton.setEms(6);
    ((LinearLayout.LayoutParams)localLayoutParams).rightMargin = ViewUtils.dp2px(6.0F, this.config.density);
    ViewUtils.styleCodeButton(this.sendCodeButton, this.config);
    // This id routes taps to the send-code branch of onClick.
    this.sendCodeButton.setId(1048629);
    this.sendCodeButton.setLayoutParams(localLayoutParams);
    localLinearLayout2.addView(this.codeInput);
    localLinearLayout2.addView(this.sendCodeButton);
    localLinearLayout1.addView(localTextView);
    localLinearLayout1.addView(this.phoneInput);
    localLinearLayout1.addView(localLinearLayout2);
    LinearLayout localLinearLayout3 = new LinearLayout(activity);
    localLayoutParams = new LinearLayout.LayoutParams(-1, ViewUtils.dp2px(44.0F, this.config.density));
    localLinearLayout3.setOrientation(0);
    localLinearLayout3.setLayoutParams(localLayoutParams);
    this.cancelButton = new Button(activity);
    localLayoutParams = new LinearLayout.LayoutParams(-1, -1, 1.0F);
    this.cancelButton.setBackgroundDrawable(null);
    this.cancelButton.setTextSize(16.0F);
    this.cancelButton.setTextColor(-10066330);
    this.cancelButton.setText("取消");
    this.cancelButton.setId(1048630);
    this.cancelButton.setLayoutParams(localLayoutParams);
    this.confirmButton = new Button(activity);
    localLayoutParams = new LinearLayout.LayoutParams(-1, -1, 1.0F);
    this.confirmButton.setBackgroundDrawable(null);
    this.confirmButton.setTextSize(16.0F);
    this.confirmButton.setTextColor(-14385700);
    this.confirmButton.setText("完成");
    this.confirmButton.setId(1048631);
    this.confirmButton.setLayoutParams(localLayoutParams);
    localLinearLayout3.addView(this.cancelButton);
    localLinearLayout3.addView(localViewFactory.createVerticalDivider(-1710101, 1));
    localLinearLayout3.addView(this.confirmButton);
    this.container.addView(localLinearLayout1);
    this.container.addView(localViewFactory.createHorizontalDivider(-1710101, 1));
    this.container.addView(localLinearLayout3);
    localRelativeLayout1.addView(this.container);
    // Listeners are attached only after every view exists, so no callback can reach a field that
    // is still null.
    this.sendCodeButton.setOnClickListener(this);
    this.cancelButton.setOnClickListener(this);
    this.confirmButton.setOnClickListener(this);
    // A keyboard action on the code field submits just as the confirm button does.
    this.codeInput.setOnEditorActionListener(new EditorSubmitListener(this));
    getDialog().setOnKeyListener(this);
    return localRelativeLayout1;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent key)
  {
    boolean result = false;
    switch (keyCode) {
    // Returning true consumes the key so the default dismiss does not run as well.
    case KeyEvent.KEYCODE_BACK:
      // Cancel runs only on key-up, so one press cancels once, while the key-down is still
      // consumed; any other key returns false and is handled normally.
      if (key.getAction() == KeyEvent.ACTION_UP)
        cancel();
      result = true;
      break;
    }
    return result;
  }
}
