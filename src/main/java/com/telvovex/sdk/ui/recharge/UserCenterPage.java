/*
 * Builds and runs an account page: a scrollable column of white cards holding a greeting, phone
 * binding, password, coin balance, coupon, exclusive coin and QR download rows, plus a logout
 * button and an optional notice line. createView builds every view in code and keeps references in
 * fields. loadData and the show methods later fill those fields from ContextCache entries and
 * presenter values, so they depend on createView having run first. Clicks are routed by view id in
 * onClick, where several rows only open their next page once the matching flag in the shared
 * UserFlow equals its allDoneMask. The title bar's loading indicator is shown by beginLoad and by
 * onShow while loading is incomplete, and hidden by onEvent.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovex.sdk.account.ContextCache;
import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.config.ViewFactory;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.checkout.UserFlow;
import com.telvovex.sdk.ui.bindphone.view.PhoneBindDialog;
import com.telvovex.sdk.ui.presenter.BalancePresenter;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppUserExclusiveEntity;
import com.miralor.client.entity.KSBalanceEntity;
import com.miralor.client.entity.KSUserEntity;

/**
 * Page whose BalancePresenter supplies the balance, user, config and exclusive entities, and which
 * is also the single click listener for every interactive row.
 */
public class UserCenterPage extends Page<BalancePresenter> implements OnClickListener {

	/**
	 * Layout params of the logout button, kept as a field so showNotice can change its bottom
	 * margin in place after the view is built.
	 */
	private LinearLayout.LayoutParams buttonParams;
	private Button logoutButton;
	private LinearLayout exclusiveCoinLayout;
	private DrawableLoader resourceManager;
	private ScreenMetrics styleManager;
	static final String TAG = UserCenterPage.class.getName();
	private LinearLayout rootLayout;
	private TitleBar titleBar;
	private ViewFactory dialogManager;
	/**
	 * Load-progress flags shared with the presenter side; onShow reads isComplete and onClick
	 * compares its per-item flags against allDoneMask.
	 */
	private UserFlow loadState;
	private LinearLayout phoneRow;
	private TextView phoneText;
	private ImageView phoneArrow;
	private LinearLayout passwordRow;
	private TextView balanceText;
	private LinearLayout walletRow;
	private TextView exclusiveCoinText;
	private TextView exclusiveCoinHint;

	private LinearLayout couponRow;
	private LinearLayout qrRow;
	private TextView greetingText;
	private TextView noticeText;

	public UserCenterPage(PageManager container, Activity context) {
		super(container, context);
	}

	/**
	 * Returns a fresh page built on the same navigator and activity; no view content or load state
	 * is carried over, so the new instance must be loaded again.
	 */
	@Override
	public final Page recreate() {
		return new UserCenterPage(navigator, activity);
	}

	/**
	 * 显示底部提示文字
	 */
	public final void showNotice(PayChannelConfig item) {
		// A config with a non-empty getQq value shows that text under the button and sets the
		// button's bottom margin to 0 so the notice sits directly below it. A non-null config with
		// a null or empty value leaves both the notice and the margin as they were.
		if (item != null) {
			if (null != item.getQq() && item.getQq().length() > 0) {
				noticeText.setVisibility(View.VISIBLE);
				noticeText.setText(item.getQq());
				buttonParams.bottomMargin = 0;
				// The params object is changed in place, so a layout request is needed for the new
				// margin to take effect.
				logoutButton.requestLayout();
			}
		} else {
			// A null config hides the notice and puts back the 16dp bottom margin, so the button
			// keeps a gap above the bottom of the scroll content.
			noticeText.setVisibility(View.GONE);
			buttonParams.bottomMargin = ViewUtils.dpToPx(16, styleManager.density);
			logoutButton.requestLayout();
		}
	}

	/**
	 * Hides the loading indicator whatever the event holds; the event itself is not read.
	 */
	@Override
	public final void onEvent(NoxEvent event) {
		LogUtils.debug(TAG, "onLoadFinish");
		titleBar.hideLoading();

	}

	@Override
	protected final View createView(PageManager container, Activity context) {
		// The presenter, UserFlow and view factory are created here, so presenter and loadState
		// are only usable after the view has been built.
		presenter = new BalancePresenter(this);
		resourceManager = DrawableLoader.getInstance(context);
		styleManager = ScreenMetrics.getInstance(context);
		loadState = new UserFlow();
		// Links the flow back to this page so it can reach the page's methods.
		loadState.setView(this);
		dialogManager = new ViewFactory(context, styleManager, resourceManager);

		rootLayout = new LinearLayout(context);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(0xfff1f2f4);
		rootLayout.setLayoutParams(rootParams);

		titleBar = new TitleBar(context);
		// Passes the page container to the title bar as its callback; the back button and loading
		// title are set before attachViews is called.
		titleBar.setCallback(getPageContainer());
		titleBar.addBackButton();
		titleBar.setLoadingTitle("夜神账号");
		titleBar.attachViews();
		// A ScrollView may hold only one direct child, so every card is added to scrollContent,
		// which is then placed in the ScrollView.
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout.LayoutParams scrollContentParams;
		LinearLayout scrollContent = new LinearLayout(context);
		scrollContentParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		scrollContent.setOrientation(LinearLayout.VERTICAL);
		scrollContent.setLayoutParams(scrollContentParams);
		LinearLayout accountCard = new LinearLayout(context);
		LinearLayout.LayoutParams accountCardParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		accountCard.setOrientation(LinearLayout.VERTICAL);
		// Bottom padding is 0 so the last 44dp row reaches the card's lower edge; only the account
		// card has top padding, and that spaces the greeting from the top.
		accountCard.setPadding(
				ViewUtils.dpToPx(16, styleManager.density),
				ViewUtils.dpToPx(16, styleManager.density),
				ViewUtils.dpToPx(16, styleManager.density),
				0);
		accountCard.setBackgroundColor(0xffffffff);
		accountCard.setLayoutParams(accountCardParams);

		LinearLayout greetingRow = new LinearLayout(context);
		LinearLayout.LayoutParams greetingRowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		greetingRowParams.bottomMargin = ViewUtils
				.dpToPx(12, styleManager.density);
		greetingRow.setOrientation(LinearLayout.HORIZONTAL);
		greetingRow.setLayoutParams(greetingRowParams);
		ImageView avatarView = new ImageView(context);
		LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(
				ViewUtils.dpToPx(32, styleManager.density),
				ViewUtils.dpToPx(32, styleManager.density));
		avatarParams.rightMargin = ViewUtils
				.dpToPx(12, styleManager.density);
		avatarView.setImageDrawable(resourceManager
				.loadDrawable("pic_face_default.png"));
		avatarView.setLayoutParams(avatarParams);
		greetingText = new TextView(context);
		LinearLayout.LayoutParams greetingParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewUtils.dpToPx(32, styleManager.density));
		ViewUtils.applyTitleStyle(greetingText);
		greetingText.setTextSize(20);
		// Template text; showUser replaces the x with the login name once a user is known.
		greetingText.setText("Hi，x");
		greetingText.setLayoutParams(greetingParams);
		greetingRow.addView(avatarView);
		greetingRow.addView(greetingText);
		phoneRow = new LinearLayout(context);
		LinearLayout.LayoutParams phoneRowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewUtils.dpToPx(44, styleManager.density));
		phoneRow.setOrientation(LinearLayout.HORIZONTAL);
		phoneRow.setGravity(Gravity.CENTER_VERTICAL);
		// These fixed ids are what onClick switches on, so changing an id here means changing the
		// matching case as well.
		phoneRow.setId(1114163);
		phoneRow.setLayoutParams(phoneRowParams);
		ImageView phoneIcon = new ImageView(context);
		LinearLayout.LayoutParams phoneIconParams = new LinearLayout.LayoutParams(
				ViewUtils.dpToPx(20, styleManager.density),
				ViewUtils.dpToPx(20, styleManager.density));
		phoneIconParams.rightMargin = ViewUtils.dpToPx(12,
				styleManager.density);
		phoneIcon.setImageDrawable(resourceManager
				.loadDrawable("icon_phone_s.png"));
		phoneIcon.setLayoutParams(phoneIconParams);
		TextView phoneLabel = new TextView(context);
		LinearLayout.LayoutParams phoneLabelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		ViewUtils.applyTitleStyle(phoneLabel);
		phoneLabel.setText("手机号码");
		phoneLabel.setLayoutParams(phoneLabelParams);
		phoneText = new TextView(context);
		LinearLayout.LayoutParams phoneValueParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Caps the value at 10 ems on one line and cuts long text with a trailing ellipsis, so a
		// long phone number cannot squeeze out the label.
		phoneText.setMaxEms(10);
		phoneText.setSingleLine();
		phoneText.setEllipsize(TruncateAt.END);
		phoneValueParams.leftMargin = ViewUtils.dpToPx(12,
				styleManager.density);
		ViewUtils.applyHintStyle(phoneText);
		phoneText.setTextSize(14);
		// Default bind prompt, shown until showUser finds a bound phone.
		phoneText.setText("立即绑定");
		phoneText.setLayoutParams(phoneValueParams);
		phoneArrow = new ImageView(context);
		LinearLayout.LayoutParams phoneArrowParams = new LinearLayout.LayoutParams(
				ViewUtils.dpToPx(12, styleManager.density),
				ViewUtils.dpToPx(12, styleManager.density));
		phoneArrowParams.leftMargin = ViewUtils.dpToPx(12,
				styleManager.density);
		phoneArrow.setImageDrawable(resourceManager
				.loadDrawable("icon_angle_right.png"));
		phoneArrow.setLayoutParams(phoneArrowParams);
		phoneRow.addView(phoneIcon);
		phoneRow.addView(phoneLabel);
		phoneRow.addView(phoneText);
		phoneRow.addView(phoneArrow);
		passwordRow = new LinearLayout(context);
		LinearLayout.LayoutParams passwordRowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewUtils.dpToPx(44, styleManager.density));
		passwordRow.setOrientation(LinearLayout.HORIZONTAL);
		passwordRow.setGravity(Gravity.CENTER_VERTICAL);
		// The rows built with setClickable here still get their actual handler from the
		// setOnClickListener calls near the end of createView.
		passwordRow.setClickable(true);
		passwordRow.setId(1114164);
		passwordRow.setLayoutParams(passwordRowParams);
		ImageView passwordIcon = new ImageView(context);
		LinearLayout.LayoutParams passwordIconParams = new LinearLayout.LayoutParams(
				ViewUtils.dpToPx(20, styleManager.density),
				ViewUtils.dpToPx(20, styleManager.density));
		passwordIconParams.rightMargin = ViewUtils.dpToPx(12,
				styleManager.density);
		passwordIcon.setImageDrawable(resourceManager
				.loadDrawable("icon_lock_s.png"));
		passwordIcon.setLayoutParams(passwordIconParams);
		TextView passwordLabel = new TextView(context);
		LinearLayout.LayoutParams passwordLabelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		ViewUtils.applyTitleStyle(passwordLabel);
		passwordLabel.setText("修改密码");
		passwordLabel.setLayoutParams(passwordLabelParams);
		ImageView passwordArrow = new ImageView(context);
		LinearLayout.LayoutParams passwordArrowParams = new LinearLayout.LayoutParams(
				ViewUtils.dpToPx(12, styleManager.density),
				ViewUtils.dpToPx(12, styleManager.density));
		passwordArrowParams.leftMargin = ViewUtils.dpToPx(12,
				styleManager.density);
		passwordArrow.setImageDrawable(resourceManager
				.loadDrawable("icon_angle_right.png"));
		passwordArrow.setLayoutParams(passwordArrowParams);
		passwordRow.addView(passwordIcon);
		passwordRow.addView(passwordLabel);
		passwordRow.addView(passwordArrow);

		accountCard.addView(greetingRow);
		// A 1-unit divider in a fixed gray separates the rows; the same call is repeated between
		// every pair of rows in a card.
		accountCard.addView(dialogManager.createHorizontalDivider(
				0xffe5e7eb, 1));
		accountCard.addView(phoneRow);
		accountCard.addView(dialogManager.createHorizontalDivider(
				0xffe5e7eb, 1));
		accountCard.addView(passwordRow);

		LinearLayout walletCard = new LinearLayout(context);
		LinearLayout.LayoutParams walletCardParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The top margin leaves a 16dp gap between this card and the account card above it.
		walletCardParams.topMargin = ViewUtils.dpToPx(16,
				styleManager.density);

		walletCard.setOrientation(LinearLayout.VERTICAL);
		walletCard.setPadding(
				ViewUtils.dpToPx(16, styleManager.density),
				0,
				ViewUtils.dpToPx(16, styleManager.density),
				0);
		walletCard.setBackgroundColor(0xffffffff);
		walletCard.setLayoutParams(walletCardParams);

		walletRow = new LinearLayout(context);
		LinearLayout.LayoutParams walletRowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewUtils.dpToPx(44, styleManager.density));

		walletRow.setOrientation(LinearLayout.HORIZONTAL);
		walletRow.setGravity(Gravity.CENTER_VERTICAL);
		walletRow.setClickable(true);
		walletRow.setId(1114165);
		walletRow.setLayoutParams(walletRowParams);
		ImageView walletIcon = new ImageView(context);
		LinearLayout.LayoutParams walletIconParams = new LinearLayout.LayoutParams(
				ViewUtils.dpToPx(20, styleManager.density),
				ViewUtils.dpToPx(20, styleManager.density));
		walletIconParams.rightMargin = ViewUtils.dpToPx(12,
				styleManager.density);
		walletIcon.setImageDrawable(resourceManager
				.loadDrawable("icon_wallet_s.png"));
		walletIcon.setLayoutParams(walletIconParams);
		TextView walletLabel = new TextView(context);
		LinearLayout.LayoutParams walletLabelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		ViewUtils.applyTitleStyle(walletLabel);
		walletLabel.setText("夜神币");
		walletLabel.setLayoutParams(walletLabelParams);
		balanceText = new TextView(context);
		LinearLayout.LayoutParams balanceParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		balanceText.setMaxEms(10);
		balanceText.setSingleLine();
		balanceText.setEllipsize(TruncateAt.END);
		balanceParams.leftMargin = ViewUtils.dpToPx(12,
				styleManager.density);
		ViewUtils.applyHintStyle(balanceText);
		balanceText.setTextSize(14);

		// No initial text is set, so the balance stays blank until showBalance runs.
		balanceText.setLayoutParams(balanceParams);
		ImageView walletArrow = new ImageView(context);
		LinearLayout.LayoutParams walletArrowParams = new LinearLayout.LayoutParams(
				ViewUtils.dpToPx(12, styleManager.density),
				ViewUtils.dpToPx(12, styleManager.density));
		walletArrowParams.leftMargin = ViewUtils.dpToPx(12,
				styleManager.density);
		walletArrow.setImageDrawable(resourceManager
				.loadDrawable("icon_angle_right.png"));
		walletArrow.setLayoutParams(walletArrowParams);
		walletRow.addView(walletIcon);
		walletRow.addView(walletLabel);
		walletRow.addView(balanceText);
		walletRow.addView(walletArrow);
		couponRow = new LinearLayout(context);
		LinearLayout.LayoutParams couponRowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewUtils.dpToPx(44, styleManager.density));

		couponRow.setOrientation(LinearLayout.HORIZONTAL);
		couponRow.setGravity(Gravity.CENTER_VERTICAL);

		couponRow.setClickable(true);
		couponRow.setId(1114166);
		couponRow.setLayoutParams(couponRowParams);
		ImageView couponIcon = new ImageView(context);
		LinearLayout.LayoutParams couponIconParams = new LinearLayout.LayoutParams(
				ViewUtils.dpToPx(20, styleManager.density),
				ViewUtils.dpToPx(20, styleManager.density));
		couponIconParams.rightMargin = ViewUtils.dpToPx(12,
				styleManager.density);
		couponIcon.setImageDrawable(resourceManager
				.loadDrawable("icon_coupon_s.png"));
		couponIcon.setLayoutParams(couponIconParams);
		TextView couponLabel = new TextView(context);
		LinearLayout.LayoutParams couponLabelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		ViewUtils.applyTitleStyle(couponLabel);
		couponLabel.setText("折扣券");
		couponLabel.setLayoutParams(couponLabelParams);
		ImageView couponArrow = new ImageView(context);
		LinearLayout.LayoutParams couponArrowParams = new LinearLayout.LayoutParams(
				ViewUtils.dpToPx(12, styleManager.density),
				ViewUtils.dpToPx(12, styleManager.density));
		couponArrowParams.leftMargin = ViewUtils.dpToPx(12,
				styleManager.density);
		couponArrow.setImageDrawable(resourceManager
				.loadDrawable("icon_angle_right.png"));
		couponArrow.setLayoutParams(couponArrowParams);
		couponRow.addView(couponIcon);
		couponRow.addView(couponLabel);
		couponRow.addView(couponArrow);
		// Fixed 64dp vertical block that stacks the exclusive coin row above a single-line hint,
		// and is clickable as a whole.
		exclusiveCoinLayout = new LinearLayout(context);
		LinearLayout.LayoutParams exclusiveCardParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewUtils.dpToPx(64, styleManager.density));

		exclusiveCoinLayout.setOrientation(LinearLayout.VERTICAL);
		exclusiveCoinLayout.setGravity(Gravity.CENTER_VERTICAL);
		exclusiveCoinLayout.setClickable(true);
		exclusiveCoinLayout.setId(1114169);
		exclusiveCoinLayout.setLayoutParams(exclusiveCardParams);
		LinearLayout exclusiveRow = new LinearLayout(context);

		LinearLayout.LayoutParams exclusiveRowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		exclusiveRow.setOrientation(LinearLayout.HORIZONTAL);
		exclusiveRow.setGravity(Gravity.CENTER_VERTICAL);
		exclusiveRow.setLayoutParams(exclusiveRowParams);
		ImageView exclusiveIcon = new ImageView(context);
		LinearLayout.LayoutParams exclusiveIconParams = new LinearLayout.LayoutParams(
				ViewUtils.dpToPx(20, styleManager.density),
				ViewUtils.dpToPx(20, styleManager.density));
		exclusiveIconParams.rightMargin = ViewUtils.dpToPx(12,
				styleManager.density);
		exclusiveIcon.setImageDrawable(resourceManager
				.loadDrawable("icon_gamecoin_s.png"));
		exclusiveIcon.setLayoutParams(exclusiveIconParams);
		TextView exclusiveLabel = new TextView(context);
		LinearLayout.LayoutParams exclusiveLabelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewUtils.dpToPx(20, styleManager.density), 1);
		ViewUtils.applyTitleStyle(exclusiveLabel);
		exclusiveLabel.setText("专属币");
		exclusiveLabel.setLayoutParams(exclusiveLabelParams);
		exclusiveCoinText = new TextView(context);
		LinearLayout.LayoutParams exclusiveValueParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewUtils.dpToPx(20, styleManager.density));
		exclusiveValueParams.leftMargin = ViewUtils.dpToPx(12,
				styleManager.density);
		exclusiveCoinText.setMaxEms(10);
		exclusiveCoinText.setSingleLine();
		exclusiveCoinText.setEllipsize(TruncateAt.END);
		ViewUtils.applyHintStyle(exclusiveCoinText);
		exclusiveCoinText.setTextSize(14);
		exclusiveCoinText.setLayoutParams(exclusiveValueParams);
		ImageView exclusiveArrow = new ImageView(context);
		LinearLayout.LayoutParams exclusiveArrowParams = new LinearLayout.LayoutParams(
				ViewUtils.dpToPx(12, styleManager.density),
				ViewUtils.dpToPx(12, styleManager.density));
		exclusiveArrowParams.leftMargin = ViewUtils.dpToPx(12,
				styleManager.density);
		exclusiveArrow.setImageDrawable(resourceManager
				.loadDrawable("icon_angle_right.png"));
		exclusiveArrow.setLayoutParams(exclusiveArrowParams);
		exclusiveRow.addView(exclusiveIcon);
		exclusiveRow.addView(exclusiveLabel);
		exclusiveRow.addView(exclusiveCoinText);
		exclusiveRow.addView(exclusiveArrow);
		exclusiveCoinHint = new TextView(context);
		LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 32dp is the 20dp icon plus its 12dp right margin, which lines the hint up under the
		// label text rather than under the icon.
		hintParams.leftMargin = ViewUtils.dpToPx(32,
				styleManager.density);
		ViewUtils.applyHintStyle(exclusiveCoinHint);
		exclusiveCoinHint.setTextSize(12);
		// Template text; loadData replaces it with the presenter's getExclusiveCoinTitle result.
		exclusiveCoinHint.setText("x专属币");
		exclusiveCoinHint.setMaxLines(1);
		exclusiveCoinHint.setEllipsize(TruncateAt.END);
		exclusiveCoinHint.setLayoutParams(hintParams);
		exclusiveCoinLayout.addView(exclusiveRow);
		exclusiveCoinLayout.addView(exclusiveCoinHint);
		walletCard.addView(walletRow);
		walletCard.addView(dialogManager.createHorizontalDivider(
				0xffe5e7eb, 1));
		walletCard.addView(couponRow);
		walletCard.addView(dialogManager.createHorizontalDivider(
				0xffe5e7eb, 1));
		walletCard.addView(exclusiveCoinLayout);

		// Despite its name this card holds only the QR download row; the logout button is added
		// straight to scrollContent.
		LinearLayout logoutCard = new LinearLayout(context);
		LinearLayout.LayoutParams logoutCardParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		logoutCardParams.topMargin = ViewUtils.dpToPx(16,
				styleManager.density);

		logoutCard.setOrientation(LinearLayout.VERTICAL);
		logoutCard.setPadding(
				ViewUtils.dpToPx(16, styleManager.density),
				0,
				ViewUtils.dpToPx(16, styleManager.density),
				0);

		logoutCard.setBackgroundColor(0xffffffff);
		logoutCard.setLayoutParams(logoutCardParams);
		qrRow = new LinearLayout(context);
		LinearLayout.LayoutParams qrRowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewUtils.dpToPx(44, styleManager.density));

		qrRow.setOrientation(LinearLayout.HORIZONTAL);
		qrRow.setGravity(Gravity.CENTER_VERTICAL);
		qrRow.setClickable(true);
		qrRow.setId(1114167);
		qrRow.setLayoutParams(qrRowParams);
		ImageView qrIcon = new ImageView(context);
		LinearLayout.LayoutParams qrIconParams = new LinearLayout.LayoutParams(
				ViewUtils.dpToPx(20, styleManager.density),
				ViewUtils.dpToPx(20, styleManager.density));
		qrIconParams.rightMargin = ViewUtils.dpToPx(12,
				styleManager.density);
		qrIcon.setImageDrawable(resourceManager
				.loadDrawable("icon_qr_s.png"));
		qrIcon.setLayoutParams(qrIconParams);

		TextView qrLabel = new TextView(context);
		LinearLayout.LayoutParams qrLabelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1);

		ViewUtils.applyTitleStyle(qrLabel);
		qrLabel.setText("扫描下载");
		qrLabel.setLayoutParams(qrLabelParams);
		ImageView qrArrow = new ImageView(context);
		LinearLayout.LayoutParams qrArrowParams = new LinearLayout.LayoutParams(
				ViewUtils.dpToPx(12, styleManager.density),
				ViewUtils.dpToPx(12, styleManager.density));
		qrArrowParams.leftMargin = ViewUtils.dpToPx(12,
				styleManager.density);
		qrArrow.setImageDrawable(resourceManager
				.loadDrawable("icon_angle_right.png"));
		qrArrow.setLayoutParams(qrArrowParams);

		qrRow.addView(qrIcon);
		qrRow.addView(qrLabel);
		qrRow.addView(qrArrow);
		logoutCard.addView(qrRow);
		// The order of addView calls on scrollContent sets the vertical order: account card,
		// wallet card, QR card, logout button, notice.
		scrollContent.addView(accountCard);
		logoutButton = new Button(context);
		buttonParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewUtils.dpToPx(44, styleManager.density));
		// 16dp on the left, top and right with 0 at the bottom; showNotice later switches the
		// bottom margin between 0 and 16dp.
		buttonParams.setMargins(
				ViewUtils.dpToPx(16, styleManager.density),
				ViewUtils.dpToPx(16, styleManager.density),
				ViewUtils.dpToPx(16, styleManager.density), 0);
		ViewUtils.applyButtonStyle(logoutButton, styleManager);
		logoutButton.setText("退出登录");
		logoutButton.setId(1114168);
		logoutButton.setLayoutParams(buttonParams);

		// The notice has no text and stays visible with its 44dp height until showNotice either
		// fills it or hides it.
		noticeText = new TextView(context);

		LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewUtils.dpToPx(44, styleManager.density));

		ViewUtils.applyHintStyle(noticeText);
		noticeText.setTextSize(14);
		noticeText.setGravity(Gravity.CENTER);
		noticeText.setLayoutParams(noticeParams);
		scrollContent.addView(walletCard);
		scrollContent.addView(logoutCard);
		scrollContent.addView(logoutButton);
		scrollContent.addView(noticeText);
		scrollView.addView(scrollContent);
		rootLayout.addView(titleBar);
		rootLayout.addView(scrollView);

		// setOnClickListener also makes a view clickable, so the phone row becomes clickable here
		// even though it was never set so explicitly; showUser may turn it off again.
		phoneRow.setOnClickListener(this);
		passwordRow.setOnClickListener(this);
		walletRow.setOnClickListener(this);
		couponRow.setOnClickListener(this);
		exclusiveCoinLayout.setOnClickListener(this);
		qrRow.setOnClickListener(this);
		logoutButton.setOnClickListener(this);

		return rootLayout;

	}

	@Override
	public final void onShow() {
		super.onShow();
		// Shows loading again on each show while the flow is still incomplete, so returning to the
		// page before the data arrives still shows progress.
		if (!loadState.isComplete())
			titleBar.showLoading();
	}

	/**
	 * Exposes the shared flow so other code can set the completion flags that onShow and onClick
	 * read.
	 */
	public final UserFlow getLoadState() {

		return loadState;
	}

	/**
	 * Turns on the title bar's loading indicator; onEvent is what turns it off.
	 */
	public final void beginLoad() {
		LogUtils.debug(TAG, "onLoadPrepare");
		titleBar.showLoading();
	}

	/**
	 * Each view is filled from ContextCache with a key, an entity class and the presenter's
	 * current value as the third argument. Only after all four views are filled is the page pushed
	 * onto the navigator, so it appears already populated.
	 */
	public final void loadData() {
		exclusiveCoinHint.setText(presenter.getExclusiveCoinTitle());
		showBalance(ContextCache.getInstance().getObject(
				"CACHE_KEY_BALANCE", KSBalanceEntity.class,
				presenter.getBalance()));
		showUser(ContextCache.getInstance().getObject(
				"CACHE_KEY_CURRENT_USER",
				KSUserEntity.class, presenter.getUser()));
		showNotice(ContextCache.getInstance().getObject(
				"CACHE_KEY_CONFIG",
				PayChannelConfig.class, presenter.getConfig()));
		showExclusiveCoin(ContextCache
				.getInstance().getObject(
						"CACHE_KEY_EXCLUSIVE", KSAppUserExclusiveEntity.class,
						presenter.getExclusive()));
		navigator.pushPage(this);
	}

	/**
	 * A null entity or a null coin value hides the balance. Otherwise it shows the formatted coin
	 * plus the unit suffix, so a formatCoin result of "100" is shown as "100个".
	 */
	public final void showBalance(KSBalanceEntity item) {
		if (null == item || null == item.getBalanceCoin()) {
			balanceText.setVisibility(View.GONE);
		} else {
			balanceText.setVisibility(View.VISIBLE);
			balanceText.setText(ViewUtils.formatCoin(item.getBalanceCoin()) + "个");
		}
	}

	/**
	 * With no user the greeting, phone value and arrow are hidden and the phone row stops taking
	 * clicks, so the bind dialog cannot be opened.
	 */
	public final void showUser(KSUserEntity accountItem) {
		if (null == accountItem) {
			greetingText.setVisibility(View.GONE);
			phoneRow.setClickable(false);
			phoneText.setVisibility(View.GONE);
			phoneArrow.setVisibility(View.GONE);
		} else {
			// A null login name leaves the greeting as it was, whether that is the template or a
			// name set earlier.
			if (null != accountItem.getLoginName()) {
				greetingText.setVisibility(View.VISIBLE);
				// Replaces every x in the template, which holds just one; for login name "amy" the
				// text becomes "Hi，amy".
				greetingText
						.setText("Hi，x".replace("x", accountItem.getLoginName()));
			}
			// A bound phone is shown as plain text with no arrow and no click. Otherwise the bind
			// prompt and arrow are shown and the row is made clickable with its listener
			// registered again, undoing an earlier disable.
			if (ViewUtils.hasBoundPhone(accountItem)) {
				phoneText.setVisibility(View.VISIBLE);
				phoneArrow.setVisibility(View.GONE);
				phoneRow.setClickable(false);
				phoneText.setText(accountItem.getTelephone());
			} else {
				phoneText.setVisibility(View.VISIBLE);
				phoneArrow.setVisibility(View.VISIBLE);
				phoneRow.setClickable(true);
				phoneRow.setOnClickListener(this);
				phoneText.setText("立即绑定");
			}
		}
	}

	/**
	 * Same rule as showBalance: a null entity or a null getExCoin hides the value, and otherwise
	 * it shows the formatted amount with the unit suffix.
	 */
	public final void showExclusiveCoin(
			KSAppUserExclusiveEntity item) {
		if (null == item || null == item.getExCoin()) {
			exclusiveCoinText.setVisibility(View.GONE);
		} else {
			exclusiveCoinText.setVisibility(View.VISIBLE);
			exclusiveCoinText.setText(ViewUtils.formatCoin(item
					.getExCoin()) + "个");
		}
	}

	@Override
	public final void onRevealed() {
		// After the base handling, pops the navigator's top page and then asks the presenter to
		// send its event.
		super.onRevealed();
		navigator.popTopPage();
		presenter.sendEvent();
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the fixed ids assigned in createView; a view with any other id is ignored.
		switch (view.getId()) {
		case 1114165:
			// The bitwise AND equals allDoneMask when both balanceDone and configDone hold every
			// bit of the mask, for example when both equal it. Only then is a wallet page created
			// and handed the presenter's balance and config; otherwise the click does nothing.
			if ((loadState.balanceDone & loadState.configDone) == loadState.allDoneMask)
				new WalletIndexPage(navigator, activity).getPresenter().updateBalance(
						presenter.getBalance(), presenter.getConfig());
			break;
		case 1114166:
			// The coupon and download rows open their pages without checking any load flag.
			new CouponPage(navigator, activity).getPresenter().sendEvent();
			break;
		case 1114167:
			new DownloadPage(navigator, activity).getPresenter().sendEvent();
			break;
		case 1114169:
			// Opens the coin detail page only once exclusiveDone equals allDoneMask. setExclusive
			// runs before sendEvent so the new page's presenter already holds the entity when its
			// event fires.
			if (loadState.exclusiveDone == loadState.allDoneMask) {
				CoinDetailPage page = new CoinDetailPage(navigator, activity);
				page.getPresenter().setExclusive(presenter.getExclusive());

				page.getPresenter().sendEvent();
			}
			break;
		case 1114164:
			// The change-password page is created only after the profile flag is complete, and it
			// receives the presenter's current user.
			if (loadState.profileDone == loadState.allDoneMask)
				new ChangePasswordPage(navigator, activity).getPresenter().setUser(
						presenter.getUser());
			break;
		case 1114163:
			// Reached only while the phone row is clickable, that is, when showUser found no bound
			// phone. The dialog gets the drawable loader, the screen metrics and a ReloadListener
			// wrapping this page before it is shown through the view factory.
			PhoneBindDialog phoneDialog = new PhoneBindDialog();
			phoneDialog.setTheme(resourceManager);
			phoneDialog.setConfig(styleManager);
			phoneDialog.setEventListener(new ReloadListener(this));
			dialogManager.showDialog(phoneDialog);
			break;
		case 1114168:
			// Logs out through the current session and passes a LogoutListener wrapping this page
			// to receive the result.
			ContextHolder.getInstance().getSession().logout(new LogoutListener(this));
			break;
		}
	}
}
