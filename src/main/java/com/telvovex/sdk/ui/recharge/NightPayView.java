/*
 * Builds and runs a checkout page for a consume order. createView builds the view tree, picking
 * one of two layouts by config.orientation. It also wires the click and toggle listeners and
 * creates the cancel, phone-bind and SMS-verify dialogs, while ConsumePresenter holds the order
 * and computes every deduction and the remaining amount. refreshData fills the product, user,
 * balance, pay-channel and exclusive-coin rows from ContextCache and pushes the page. After that,
 * updateCoupons, onEvent and the exclusive switch decide which deduction applies, and
 * refreshPaymentState shows either the confirm button or the channel list. selectCoupon and
 * applyExclusive keep a coupon and the exclusive coin from both being on, and the loader flag
 * blocks repeat confirmation until onPayFinished, after which startPayment opens a QR wallet page
 * or a success page.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvovex.sdk.account.ContextCache;
import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.common.ui.BaseHandler;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.common.page.Switchable;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.config.ViewFactory;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.bindphone.view.PhoneBindDialog;
import com.telvovex.sdk.ui.checkout.ConsumeFlow;
import com.telvovex.sdk.ui.presenter.ConsumePresenter;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.telvovex.sdk.ui.dialog.ConfirmDialog;
import com.telvovex.sdk.ui.dialog.SmsVerifyDialog;
import com.telvovex.sdk.ui.paychannel.PayChannelView;
import com.telvovex.sdk.ui.prompt.LoadingDialog;
import com.telvovex.sdk.ui.prompt.TextDialog;
import com.telvovex.sdk.ui.success.SuccessPage;
import com.telvovex.sdk.utils.AppUtils;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;
import com.miralor.client.entity.KSAppUserExclusiveEntity;
import com.miralor.client.entity.KSBalanceEntity;
import com.miralor.client.entity.KSConsumeEntity;
import com.miralor.client.entity.KSUserEntity;

import java.util.List;

/**
 * The page is its own click listener for the bind and confirm buttons and its own checked-change
 * listener for the exclusive switch. It tells them apart by the view ids assigned in the layout
 * builders and in createView, so those ids and the switch cases below must stay in step.
 */
public class NightPayView extends Page<ConsumePresenter> implements android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = NightPayView.class.getName();
    
    /**
     * Package-private SMS verification dialog, created in createView. onConfirmPay shows it when
     * the presenter reports isCanUseConfig(), and cancelUserPanelTimer, showUserPanelHelper and
     * submitAfterVerify reach into its members, so none of them may run before createView.
     */
    SmsVerifyDialog userPanel;
    /**
     * Load tracker bound to this page in createView. isComplete() gates both the default
     * exclusive-coin choice in onEvent and the switch handler, and isReady() decides whether
     * onShow shows the title-bar spinner.
     */
    ConsumeFlow loadState;
    /**
     * Gate for the confirm flow. onConfirmPay proceeds only while isEnabled() is true and calls
     * disable() at once, and only onPayFinished calls enable() again, so a second tap in between
     * does nothing.
     */
    public Switchable loader;
    private TextDialog toastDialog;
    private LoadingDialog loadingDialog;
    private PhoneBindDialog bindDialog;
    /**
     * Builds the dividers, the arrow icon and the loading and info dialogs, and shows the page's
     * dialogs; it is created from activity, config and resources, so it must be assigned before
     * either layout builder runs.
     */
    private ViewFactory viewFactory;
    private ConfirmDialog cancelDialog;
    /**
     * Supplies density for every dip2px call and the orientation value that chooses between the
     * two layout builders.
     */
    private ScreenMetrics config;
    /**
     * Loads image drawables by file name, such as the coupon tag and the two switch images.
     */
    private DrawableLoader resources;
    private TitleBar titleBar;
    private LinearLayout rootLayout;
    
    /**
     * Vertical column inside the ScrollView. Each builder adds the same five children in order:
     * the bind prompt, the product card, the hint line, the coupon card and the pay area.
     */
    private LinearLayout contentLayout;
    
    
    /**
     * Phone-binding prompt row. It is created GONE in createView, and only updateUser makes it
     * visible, for a user whose phone is not bound.
     */
    private LinearLayout bindPromptLayout;
    private TextView bindButton;

    /**
     * These three values stay blank after the build; refreshData writes the app name, goods title
     * and formatted order price into them.
     */
    private TextView appNameText;
    private TextView goodsTitleText;
    private TextView priceText;
    
    /**
     * Clickable coupon cell of the two-column layout. Only buildPaymentLayoutWide assigns it, so
     * it stays null when the single-column layout is built.
     */
    private LinearLayout couponRowAlt;
    /**
     * Clickable coupon row of the single-column layout, and null when the two-column layout is
     * built instead. createView attaches the coupon click listener to whichever of the two exists,
     * using the same orientation test.
     */
    private LinearLayout couponRow;
    /**
     * Shows the chosen coupon's rate. It starts GONE, and only selectCoupon with a non-negative
     * index makes it visible.
     */
    private TextView discountTag;
    private TextView couponText;
    
    
    /**
     * Count of exclusive coins. The placeholder text set in the builders is replaced by
     * updateExclusive, which hides this view when the presenter reports zero coins.
     */
    private TextView exclusiveCountText;
    private TextView exclusiveValueText;
    /**
     * Carries id 1114180, which onCheckedChanged matches. applyExclusive also sets its checked
     * state in code, and that re-enters onCheckedChanged whenever the state actually flips.
     */
    private ToggleButton exclusiveSwitch;
    
    /**
     * balanceText shows the balance-coin count set by updateBalance and is hidden at zero.
     * coinBalanceText shows the balance deduction text that refreshPaymentState takes from the
     * presenter.
     */
    private TextView balanceText;
    private TextView coinBalanceText;
    
    /**
     * Amount still to pay, written as the last step of refreshPaymentState.
     */
    private TextView amountText;
    /**
     * confirmButton and paymentSection both start GONE. After each refreshPaymentState exactly one
     * of them is visible: the channel list when an amount remains, the button when nothing
     * remains.
     */
    private Button confirmButton;
    private PayChannelView paymentSection;

    /**
     * No views are made here; every view field stays null until createView runs.
     */
    public NightPayView(PageManager pageManager, Activity activity) {
        super(pageManager, activity);
    }

    // Two-column layout used when the screen orientation is landscape.
    private void buildPaymentLayoutWide() {
        // Product card: a white (ARGB -1) column that holds the game/goods row and the price row,
        // with a bottom margin that separates it from the hint line. The -1 and -2 layout sizes
        // are MATCH_PARENT and WRAP_CONTENT.
        LinearLayout containerParent1 = new LinearLayout(activity);
        android.widget.LinearLayout.LayoutParams layoutParamsParent1 = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutParamsParent1.bottomMargin = ViewUtils.dip2px(16F, config.density);
        containerParent1.setOrientation(LinearLayout.VERTICAL);
        containerParent1.setPadding(ViewUtils.dip2px(16F, config.density), 0, ViewUtils.dip2px(16F, config.density), 0);
        containerParent1.setBackgroundColor(-1);
        containerParent1.setLayoutParams(layoutParamsParent1);
        LinearLayout containerChild1 = new LinearLayout(activity);
        // Every row in this layout is 44dp tall with 8dp of vertical padding, which leaves its
        // children a height of 28dp to center in.
        android.widget.LinearLayout.LayoutParams layoutParamsChild1 = new android.widget.LinearLayout.LayoutParams(-1,ViewUtils.dip2px(44F, config.density));
        containerChild1.setPadding(0, ViewUtils.dip2px(8F, config.density), 0, ViewUtils.dip2px(8F, config.density));
        containerChild1.setOrientation(LinearLayout.HORIZONTAL);
        containerChild1.setLayoutParams(layoutParamsChild1);
        LinearLayout containerGame1 = new LinearLayout(activity);
        // A zero width with weight 1.0 here and on containerBuy makes the game half and the goods
        // half split the row's width equally on either side of the vertical divider.
        android.widget.LinearLayout.LayoutParams layoutParamsGame1 = new android.widget.LinearLayout.LayoutParams(0, -1, 1.0F);
        containerGame1.setGravity(Gravity.CENTER_VERTICAL);
        containerGame1.setOrientation(LinearLayout.HORIZONTAL);
        containerGame1.setLayoutParams(layoutParamsGame1);
        TextView gameNameText = new TextView(activity);
        android.widget.LinearLayout.LayoutParams layoutParamsGameNameText = new android.widget.LinearLayout.LayoutParams(-1, -2, 1.0F);
        ViewUtils.styleNormalText(gameNameText);
        gameNameText.setText((CharSequence)"\u6E38\u620F");
        gameNameText.setLayoutParams(layoutParamsGameNameText);
        ImageView appIconImg = new ImageView(activity);
        android.widget.LinearLayout.LayoutParams layoutParamsAppIconImg = new android.widget.LinearLayout.LayoutParams(ViewUtils.dip2px(24F, config.density), ViewUtils.dip2px(24F, config.density));
        layoutParamsAppIconImg.leftMargin = ViewUtils.dip2px(12F, config.density);
        // Looks up the host app's own icon through its package info. If the package lookup throws
        // NameNotFoundException, the icon view goes GONE, so the app name sits right after the
        // label.
        try {
            PackageManager packageManagerAppIcon = activity.getPackageManager();
            PackageInfo packageInfoAppIcon = packageManagerAppIcon.getPackageInfo(activity.getPackageName(), 0);
            Drawable appIcon = activity.getResources().getDrawable(packageInfoAppIcon.applicationInfo.icon);
            appIconImg.setImageDrawable(appIcon);
        }
        catch (android.content.pm.PackageManager.NameNotFoundException e2) {
            appIconImg.setVisibility(8);
            e2.printStackTrace();
        }
        appIconImg.setLayoutParams(layoutParamsAppIconImg);
        
        // Assigned here or in buildPaymentLayout, depending on which layout is built; refreshData
        // writes into whichever one exists. A single line capped at 8 ems with an end ellipsis
        // keeps a long name from widening its half of the row.
        appNameText = new TextView(activity);
        android.widget.LinearLayout.LayoutParams layoutParamsAppNameText = new android.widget.LinearLayout.LayoutParams(-2, -2);
        layoutParamsAppNameText.leftMargin = ViewUtils.dip2px(12F, config.density);
        layoutParamsAppNameText.rightMargin = ViewUtils.dip2px(12F, config.density);
        ViewUtils.styleValueText(appNameText);
        appNameText.setSingleLine(true);
        appNameText.setMaxEms(8);
        appNameText.setEllipsize(TruncateAt.END);
        appNameText.setLayoutParams(layoutParamsAppNameText);
        
        containerGame1.addView((View)gameNameText);
        containerGame1.addView((View)appIconImg);
        containerGame1.addView((View)appNameText);
        LinearLayout containerBuy = new LinearLayout(activity);
        android.widget.LinearLayout.LayoutParams layoutParamsBuy = new android.widget.LinearLayout.LayoutParams(0, -1, 1.0F);
        containerBuy.setGravity(Gravity.CENTER_VERTICAL);
        containerBuy.setOrientation(LinearLayout.HORIZONTAL);
        containerBuy.setLayoutParams(layoutParamsBuy);
        TextView buyShopText = new TextView(activity);
        android.widget.LinearLayout.LayoutParams layoutParamsBuyShopText = new android.widget.LinearLayout.LayoutParams(-1, -2, 1.0F);
        layoutParamsBuyShopText.leftMargin = ViewUtils.dip2px(12F, config.density);
        ViewUtils.styleNormalText(buyShopText);
        buyShopText.setText((CharSequence)"\u8D2D\u4E70\u5546\u54C1");
        buyShopText.setLayoutParams(layoutParamsBuyShopText);
        
        // Goods title gets the same single-line, 8-em, end-ellipsized treatment as the app name,
        // so the two halves keep equal widths even with long text.
        goodsTitleText = new TextView(activity);
        android.widget.LinearLayout.LayoutParams layoutParamsGoodsTitleText = new android.widget.LinearLayout.LayoutParams(-2, -2);
        layoutParamsGoodsTitleText.leftMargin = ViewUtils.dip2px(12F, config.density);
        ViewUtils.styleValueText(goodsTitleText);
        goodsTitleText.setSingleLine(true);
        goodsTitleText.setMaxEms(8);
        goodsTitleText.setEllipsize(TruncateAt.END);
        goodsTitleText.setLayoutParams(layoutParamsGoodsTitleText);
        
        containerBuy.addView((View)buyShopText);
        containerBuy.addView((View)goodsTitleText);
        containerChild1.addView((View)containerGame1);
        // The separator inside the first row is vertical because the two halves sit side by side
        // here, while rows below are separated by horizontal dividers.
        View containerPrice0Line = viewFactory.createVerticalDivider(-1710101, 1);
        containerChild1.addView(containerPrice0Line);
        containerChild1.addView((View)containerBuy);
        LinearLayout containerPrice1 = new LinearLayout(activity);
        containerChild1.setGravity(Gravity.CENTER_VERTICAL);
        android.widget.LinearLayout.LayoutParams layoutParamsPrice1 = new android.widget.LinearLayout.LayoutParams(-1,ViewUtils.dip2px(44F, config.density));
        containerPrice1.setPadding(0, ViewUtils.dip2px(8F, config.density), 0, ViewUtils.dip2px(8F, config.density));
        containerPrice1.setOrientation(LinearLayout.HORIZONTAL);
        containerPrice1.setGravity(Gravity.CENTER_VERTICAL);
        containerPrice1.setLayoutParams(layoutParamsPrice1);
        TextView shopPrice = new TextView(activity);
        android.widget.LinearLayout.LayoutParams layoutParamsShopPrice = new android.widget.LinearLayout.LayoutParams(-1, -2, 1.0F);
        ViewUtils.styleNormalText(shopPrice);
        shopPrice.setText((CharSequence)"\u5546\u54C1\u4EF7\u683C");
        shopPrice.setLayoutParams(layoutParamsShopPrice);
        
        // Price value without an initial text; refreshData sets it to the currency prefix plus
        // formatCoin of the order coin.
        priceText = new TextView(activity);
        android.widget.LinearLayout.LayoutParams layoutParamsPrice= new android.widget.LinearLayout.LayoutParams(-2, -2);
        layoutParamsPrice.leftMargin = ViewUtils.dip2px(12F, config.density);
        ViewUtils.styleValueText(priceText);
        priceText.setLayoutParams(layoutParamsPrice);
        
        containerPrice1.addView((View)shopPrice);
        containerPrice1.addView((View)priceText);
        containerParent1.addView((View)containerChild1);
        View containerNight0Line =viewFactory.createHorizontalDivider(-1710101, 1);
        containerParent1.addView(containerNight0Line);
        containerParent1.addView((View)containerPrice1);
        // Hint line between the product card and the coupon card. It uses 14sp in this layout and
        // 12sp in the single-column one.
        TextView couponTip = new TextView(activity);
        android.widget.LinearLayout.LayoutParams layoutParamsCouponTip = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutParamsCouponTip.bottomMargin = ViewUtils.dip2px(4F, config.density);
        couponTip.setPadding(ViewUtils.dip2px(16F, config.density), 0, ViewUtils.dip2px(16F, config.density), 0);
        ViewUtils.styleHintText(couponTip);
        couponTip.setTextSize(14F);
        couponTip.setText((CharSequence)"\u6CE8\uff1A\u4E13\u5C5E\u5E01\u4E0E\u6298\u6263\u5238\u4E0D\u80FD\u540C\u65F6\u4F7F\u7528");
        couponTip.setLayoutParams(layoutParamsCouponTip);
        LinearLayout containerCoupon = new LinearLayout(activity);
        android.widget.LinearLayout.LayoutParams layoutParamsCoupon = new android.widget.LinearLayout.LayoutParams(-1, -2);
        containerCoupon.setOrientation(LinearLayout.VERTICAL);
        containerCoupon.setPadding(ViewUtils.dip2px(16F, config.density), 0, ViewUtils.dip2px(16F, config.density), 0);
        containerCoupon.setBackgroundColor(-1);
        containerCoupon.setLayoutParams(layoutParamsCoupon);
        // The coupon cell and the exclusive-coin cell share this one 44dp row, each with weight 1,
        // split by a vertical divider.
        LinearLayout containerChild0 = new LinearLayout(activity);
        android.widget.LinearLayout.LayoutParams layoutParamsChild0 = new android.widget.LinearLayout.LayoutParams(-1, ViewUtils.dip2px(44F, config.density));
        containerChild0.setPadding(0, ViewUtils.dip2px(8F, config.density), 0, ViewUtils.dip2px(8F, config.density));
        containerChild0.setOrientation(LinearLayout.HORIZONTAL);
        containerChild0.setLayoutParams(layoutParamsChild0);
        couponRowAlt = new LinearLayout(activity);
        android.widget.LinearLayout.LayoutParams layoutParamsCouponRowAlt = new android.widget.LinearLayout.LayoutParams(0, -1, 1.0F);
        couponRowAlt.setGravity(Gravity.CENTER_VERTICAL);
        couponRowAlt.setOrientation(LinearLayout.HORIZONTAL);
        couponRowAlt.setLayoutParams(layoutParamsCouponRowAlt);
        TextView couponName = new TextView(activity);
        android.widget.LinearLayout.LayoutParams layoutParamsCouponName = new android.widget.LinearLayout.LayoutParams(-2, -2);
        layoutParamsCouponName.rightMargin = ViewUtils.dip2px(12F, config.density);
        ViewUtils.styleNormalText(couponName);
        couponName.setText((CharSequence)"\u6298\u6263\u5238");
        couponName.setLayoutParams(layoutParamsCouponName);
        
        discountTag = new TextView(activity);
        // Fixed 48x24dp tag, drawn on the coupon tag image with centered text; it is hidden until
        // a coupon is chosen.
        android.widget.LinearLayout.LayoutParams layoutParamsDiscountTag = new android.widget.LinearLayout.LayoutParams(ViewUtils.dip2px(48F, config.density), ViewUtils.dip2px(24F, config.density));
        discountTag.setBackgroundDrawable(this.resources.loadDrawable("icon_coupon_tag.png"));
        discountTag.setTextSize(14F);
        discountTag.setTextColor(-675775);
        discountTag.setGravity(Gravity.CENTER);
        discountTag.setVisibility(8);
        discountTag.setLayoutParams(layoutParamsDiscountTag);
        
        couponText = new TextView(activity);
        android.widget.LinearLayout.LayoutParams layoutParamsCouponText = new android.widget.LinearLayout.LayoutParams(-1, -2, 1.0F);
        layoutParamsCouponText.leftMargin = ViewUtils.dip2px(12F, config.density);
        ViewUtils.styleValueText(couponText);
        couponText.setTextColor(-6710887);
        // Gravity 5 is Gravity.RIGHT, so the coupon value sits against the arrow. Its initial text
        // is the same one selectCoupon shows when the presenter has no coupons.
        couponText.setGravity(5);
        couponText.setText((CharSequence)"\u65E0\u53EF\u7528\u5238");
        couponText.setLayoutParams(layoutParamsCouponText);
        
        // The cast requires createArrowIcon to have already set LinearLayout.LayoutParams on the
        // icon; the margins are then changed on that same object rather than on a new one.
        ImageView couponArrow = viewFactory.createArrowIcon();
        LayoutParams couponArrowLayoutParams = (LayoutParams) couponArrow.getLayoutParams();
        couponArrowLayoutParams.leftMargin = ViewUtils.dip2px(12F, config.density);
        couponArrowLayoutParams.rightMargin = ViewUtils.dip2px(12F, config.density);
        
        couponRowAlt.addView((View)couponName);
        couponRowAlt.addView((View)discountTag);
        couponRowAlt.addView((View)couponText);
        couponRowAlt.addView((View)couponArrow);
        
        LinearLayout exclusiveContainer = new LinearLayout(activity);
        android.widget.LinearLayout.LayoutParams exclusiveContainerLayoutParams = new android.widget.LinearLayout.LayoutParams(0, -1, 1.0F);
        exclusiveContainer.setGravity(Gravity.CENTER_VERTICAL);
        exclusiveContainer.setOrientation(LinearLayout.HORIZONTAL);
        
        exclusiveContainer.setLayoutParams(exclusiveContainerLayoutParams);
        TextView exclusiveTitleText = new TextView(activity);
        LayoutParams exclusiveTitleLayoutParams = new android.widget.LinearLayout.LayoutParams(-2, -2);
        exclusiveTitleLayoutParams.rightMargin = ViewUtils.dip2px(12F, config.density);
        exclusiveTitleLayoutParams.leftMargin = ViewUtils.dip2px(12F, config.density);
        ViewUtils.styleNormalText(exclusiveTitleText);
        exclusiveTitleText.setText((CharSequence)"\u4E13\u5C5E\u5E01");
        exclusiveTitleText.setLayoutParams(exclusiveTitleLayoutParams);
        
        exclusiveCountText = new TextView(activity);
        // Fixed 24dp height, matching the tag and the switch, so the cells in the row line up
        // vertically.
        LayoutParams exclusiveCountTextExclusiveCountTextLayoutParams = new android.widget.LinearLayout.LayoutParams(-2, ViewUtils.dip2px(24F, config.density));
        ViewUtils.styleNormalText(exclusiveCountText);
        exclusiveCountText.setTextSize(14F);
        // The count placeholder here and the value placeholder below stay on screen only until
        // updateExclusive and applyExclusive overwrite them.
        exclusiveCountText.setText((CharSequence)"\u51716\u4E2A");
        exclusiveCountText.setLayoutParams(exclusiveCountTextExclusiveCountTextLayoutParams);
        
        exclusiveValueText = new TextView(activity);
        LayoutParams exclusiveValueTextLayoutParams = new android.widget.LinearLayout.LayoutParams(-1, -2, 1.0F);
        exclusiveValueTextLayoutParams.leftMargin = ViewUtils.dip2px(12F, config.density);
        ViewUtils.styleNormalText(exclusiveValueText);
        exclusiveValueText.setGravity(5);
        exclusiveValueText.setTextColor(-2209214);
        exclusiveValueText.setText((CharSequence)"-80\uFFE5");
        exclusiveValueText.setLayoutParams(exclusiveValueTextLayoutParams);
        
        exclusiveSwitch = new ToggleButton(activity);
        android.widget.LinearLayout.LayoutParams exclusiveSwitchLayoutParams = new android.widget.LinearLayout.LayoutParams(ViewUtils.dip2px(44F, config.density), ViewUtils.dip2px(24F, config.density));
        exclusiveSwitchLayoutParams.leftMargin = ViewUtils.dip2px(12F, config.density);
        // The switch background is a two-state drawable that ViewUtils.createToggleDrawable builds
        // from the off and on images, sized to a fixed 44x24dp.
        exclusiveSwitch.setBackgroundDrawable(ViewUtils.createToggleDrawable(this.resources.loadDrawable("switch_off.png"), this.resources.loadDrawable("switch_on.png")));
        // This id must match the case in onCheckedChanged; the single-column builder assigns the
        // same id.
        exclusiveSwitch.setId(1114180);
        exclusiveSwitch.setLayoutParams(exclusiveSwitchLayoutParams);
        exclusiveContainer.addView((View)exclusiveTitleText);
        exclusiveContainer.addView((View)exclusiveCountText);
        exclusiveContainer.addView((View)exclusiveValueText);
        exclusiveContainer.addView((View)exclusiveSwitch);
        
        containerChild0.addView((View)couponRowAlt);
        containerChild0.addView(viewFactory.createVerticalDivider(-1710101, 1));
        containerChild0.addView((View)exclusiveContainer);
        // Balance-coin row placed under the coupon/exclusive row in the coupon card.
        LinearLayout containerNight1 = new LinearLayout(activity);
        LayoutParams layoutParamsNight1 = new android.widget.LinearLayout.LayoutParams(-1, ViewUtils.dip2px(44F, config.density));
        containerNight1.setPadding(0, ViewUtils.dip2px(8F, config.density), 0, ViewUtils.dip2px(8F, config.density));
        containerNight1.setOrientation(LinearLayout.HORIZONTAL);
        containerNight1.setGravity(Gravity.CENTER_VERTICAL);
        containerNight1.setLayoutParams(layoutParamsNight1);
        TextView nightTitleText0 = new TextView(activity);
        LayoutParams nightTitleText0LayoutParams = new android.widget.LinearLayout.LayoutParams(-2, -2);
        nightTitleText0LayoutParams.rightMargin = ViewUtils.dip2px(12F, config.density);
        ViewUtils.styleNormalText(nightTitleText0);
        nightTitleText0.setText((CharSequence)"\u591C\u795E\u5E01");
        nightTitleText0.setLayoutParams(nightTitleText0LayoutParams);
        
        // balanceText has no initial text; updateBalance fills it or hides it. coinBalanceText
        // gets its text and color from refreshPaymentState.
        balanceText = new TextView(activity);
        LayoutParams balanceTextLayoutParams = new android.widget.LinearLayout.LayoutParams(-2, ViewUtils.dip2px(24F, config.density));
        ViewUtils.styleNormalText(balanceText);
        balanceText.setTextSize(14F);
        balanceText.setLayoutParams(balanceTextLayoutParams);
        
        coinBalanceText = new TextView(activity);
        LayoutParams coinBalanceTextLayoutParams = new android.widget.LinearLayout.LayoutParams(-1, -2, 1.0F);
        coinBalanceTextLayoutParams.leftMargin = ViewUtils.dip2px(12F, config.density);
        ViewUtils.styleNormalText(coinBalanceText);
        coinBalanceText.setTextColor(-2209214);
        coinBalanceText.setGravity(5);
        coinBalanceText.setLayoutParams(coinBalanceTextLayoutParams);
        
        containerNight1.addView((View)nightTitleText0);
        containerNight1.addView((View)balanceText);
        containerNight1.addView((View)coinBalanceText);
        containerCoupon.addView((View)containerChild0);
        containerCoupon.addView(viewFactory.createHorizontalDivider(-1710101, 1));
        containerCoupon.addView((View)containerNight1);
        // Pay area: the amount row, then the confirm button and the channel list, both GONE until
        // refreshPaymentState picks one of them.
        LinearLayout containerPay = new LinearLayout(activity);
        LayoutParams layoutParamsPay = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutParamsPay.topMargin = ViewUtils.dip2px(16F, config.density);
        containerPay.setOrientation(LinearLayout.VERTICAL);
        containerPay.setLayoutParams(layoutParamsPay);
        LinearLayout containerPay0 = new LinearLayout(activity);
        LayoutParams layoutParamsPay0 = new android.widget.LinearLayout.LayoutParams(-1,ViewUtils.dip2px(44F, config.density));
        containerPay0.setPadding(ViewUtils.dip2px(16F, config.density), 0, ViewUtils.dip2px(16F, config.density), 0);
        containerPay0.setGravity(Gravity.CENTER_VERTICAL);
        containerPay0.setOrientation(LinearLayout.HORIZONTAL);
        containerPay0.setLayoutParams(layoutParamsPay0);
        TextView paymentText = new TextView(activity);
        LayoutParams layoutParamsPaymentText = new android.widget.LinearLayout.LayoutParams(-1, -2, 1.0F);
        ViewUtils.styleNormalText(paymentText);
        paymentText.setText((CharSequence)"\u8FD8\u9700\u652F\u4ED8");
        paymentText.setLayoutParams(layoutParamsPaymentText);
        
        // Amount still to pay, drawn larger (20sp) in the highlight color used for the other
        // deduction values.
        amountText = new TextView(activity);
        LayoutParams layoutParamsAmount = new android.widget.LinearLayout.LayoutParams(-2, -2);
        ViewUtils.styleNormalText(amountText);
        amountText.setTextSize(20F);
        amountText.setTextColor(-2209214);
        amountText.setLayoutParams(layoutParamsAmount);
        
        containerPay0.addView((View)paymentText);
        containerPay0.addView((View)amountText);
        confirmButton = new Button(activity);
        LayoutParams buttonLayoutParams = new android.widget.LinearLayout.LayoutParams(-1,ViewUtils.dip2px(44F, config.density));
        buttonLayoutParams.leftMargin = ViewUtils.dip2px(16F, config.density);
        buttonLayoutParams.rightMargin = ViewUtils.dip2px(16F, config.density);
        buttonLayoutParams.bottomMargin = ViewUtils.dip2px(16F, config.density);
        // The button look comes from ViewUtils.styleButton with the screen metrics, and clicks go
        // to this page's onClick.
        ViewUtils.styleButton(this.confirmButton, config);
        this.confirmButton.setText((CharSequence)"\u786E\u8BA4\u652F\u4ED8");
        this.confirmButton.setOnClickListener(this);
        // Id 1114176 sends clicks through onClick, which sets pay type 99 and then calls
        // onConfirmPay.
        this.confirmButton.setId(1114176);
        this.confirmButton.setVisibility(8);
        this.confirmButton.setLayoutParams((android.view.ViewGroup.LayoutParams)buttonLayoutParams);
        // Channel list; setConfig hands it the pay-channel config, and refreshPaymentState gives
        // it a new click listener each time an amount remains.
        paymentSection = new PayChannelView(activity);
        LayoutParams paymentSectionLayoutParams = new android.widget.LinearLayout.LayoutParams(-1, -2);
        this.paymentSection.setVisibility(8);
        this.paymentSection.setLayoutParams((android.view.ViewGroup.LayoutParams)paymentSectionLayoutParams);
        containerPay.addView((View)containerPay0);
        containerPay.addView((View)this.confirmButton);
        containerPay.addView((View)this.paymentSection);
        // bindPromptLayout must already exist when this runs, which holds because createView
        // builds it before calling either builder; it becomes the topmost child.
        this.contentLayout.addView((View)this.bindPromptLayout);
        this.contentLayout.addView((View)containerParent1);
        this.contentLayout.addView((View)couponTip);
        this.contentLayout.addView((View)containerCoupon);
        this.contentLayout.addView((View)containerPay);
    }
    
    // Single-column layout: one row per item.
    private void buildPaymentLayout() {
        // Same content as the two-column layout, but game, goods and price each take their own
        // 44dp row without vertical padding, and the three rows are split by horizontal dividers.
        LinearLayout containerParent1 = new LinearLayout(activity);
        LayoutParams layoutParamsParent1 = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutParamsParent1.bottomMargin = ViewUtils.dip2px(16F, config.density);
        containerParent1.setOrientation(LinearLayout.VERTICAL);
        containerParent1.setPadding(ViewUtils.dip2px(16F, config.density), 0, ViewUtils.dip2px(16F, config.density), 0);
        containerParent1.setBackgroundColor(-1);
        containerParent1.setLayoutParams(layoutParamsParent1);
        LinearLayout containerChild1 = new LinearLayout(activity);
        LayoutParams layoutParamsChild1 = new android.widget.LinearLayout.LayoutParams(-1,ViewUtils.dip2px(44F, config.density));
        containerChild1.setOrientation(LinearLayout.HORIZONTAL);
        containerChild1.setGravity(Gravity.CENTER_VERTICAL);
        containerChild1.setLayoutParams(layoutParamsChild1);
        TextView gameNameText = new TextView(activity);
        android.widget.LinearLayout.LayoutParams layoutParamsGameNameText = new android.widget.LinearLayout.LayoutParams(-1, -2, 1.0F);
        ViewUtils.styleNormalText(gameNameText);
        gameNameText.setText((CharSequence)"\u6E38\u620F");
        gameNameText.setLayoutParams(layoutParamsGameNameText);
        
        ImageView appIconImg = new ImageView(activity);
        LayoutParams layoutParamsAppIconImg = new android.widget.LinearLayout.LayoutParams(ViewUtils.dip2px(24F, config.density), ViewUtils.dip2px(24F, config.density));
        layoutParamsAppIconImg.leftMargin = ViewUtils.dip2px(12F, config.density);
        layoutParamsAppIconImg.rightMargin = ViewUtils.dip2px(12F, config.density);
        
        // Same icon lookup as the two-column layout: a NameNotFoundException for the app's own
        // package hides the icon instead of leaving an empty slot.
        try {
            android.content.pm.PackageManager packageManagerAppIcon = activity.getPackageManager();
            PackageInfo packageInfoAppIcon = packageManagerAppIcon.getPackageInfo(activity.getPackageName(), 0);
            Drawable appIcon = activity.getResources().getDrawable(packageInfoAppIcon.applicationInfo.icon);
            appIconImg.setImageDrawable(appIcon);
        }
        catch (PackageManager.NameNotFoundException e2) {
            appIconImg.setVisibility(8);
            e2.printStackTrace();
        }
        appIconImg.setLayoutParams(layoutParamsAppIconImg);
        
        // Same appNameText field as in the wide builder; here it has no left margin, because the
        // icon already carries margins on both sides.
        appNameText = new TextView(activity);
        LayoutParams layoutParamsAppNameText = new android.widget.LinearLayout.LayoutParams(-2, -2);
        ViewUtils.styleValueText(appNameText);
        appNameText.setSingleLine(true);
        appNameText.setMaxEms(8);
        appNameText.setEllipsize(TextUtils.TruncateAt.END);
        appNameText.setLayoutParams(layoutParamsAppNameText);
        
        containerChild1.addView((View)gameNameText);
        containerChild1.addView((View)appIconImg);
        containerChild1.addView((View)appNameText);
        LinearLayout containerBuy = new LinearLayout(activity);
        LayoutParams layoutParamsBuy = new android.widget.LinearLayout.LayoutParams(-1,ViewUtils.dip2px(44F, config.density));
        containerBuy.setOrientation(LinearLayout.HORIZONTAL);
        containerBuy.setGravity(Gravity.CENTER_VERTICAL);
        containerBuy.setLayoutParams(layoutParamsBuy);
        
        TextView buyShopText = new TextView(activity);
        LayoutParams layoutParamsBuyShopText = new android.widget.LinearLayout.LayoutParams(-1, -2, 1.0F);
        ViewUtils.styleNormalText(buyShopText);
        buyShopText.setText((CharSequence)"\u8D2D\u4E70\u5546\u54C1");
        buyShopText.setLayoutParams(layoutParamsBuyShopText);
        
        goodsTitleText = new TextView(activity);
        LayoutParams layoutParamsGoodsTitleText = new android.widget.LinearLayout.LayoutParams(-2, -2);
        layoutParamsGoodsTitleText.leftMargin = ViewUtils.dip2px(12F, config.density);
        ViewUtils.styleValueText(goodsTitleText);
        goodsTitleText.setSingleLine(true);
        goodsTitleText.setMaxEms(8);
        goodsTitleText.setEllipsize(TextUtils.TruncateAt.END);
        goodsTitleText.setLayoutParams(layoutParamsGoodsTitleText);
        containerBuy.addView((View)buyShopText);
        containerBuy.addView((View)goodsTitleText);
        LinearLayout containerPrice1 = new LinearLayout(activity);
        containerChild1.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParamsPrice1 = new android.widget.LinearLayout.LayoutParams(-1,ViewUtils.dip2px(44F, config.density));
        containerPrice1.setOrientation(LinearLayout.HORIZONTAL);
        containerPrice1.setGravity(Gravity.CENTER_VERTICAL);
        containerPrice1.setLayoutParams(layoutParamsPrice1);
        
        TextView shopPrice = new TextView(activity);
        LayoutParams layoutParamsShopPrice = new android.widget.LinearLayout.LayoutParams(-1, -2, 1.0F);
        ViewUtils.styleNormalText(shopPrice);
        shopPrice.setText((CharSequence)"\u5546\u54C1\u4EF7\u683C");
        shopPrice.setLayoutParams(layoutParamsShopPrice);
        
        priceText = new TextView(activity);
        LayoutParams layoutParamsPrice= new android.widget.LinearLayout.LayoutParams(-2, -2);
        layoutParamsPrice.leftMargin = ViewUtils.dip2px(12F, config.density);
        ViewUtils.styleValueText(priceText);
        priceText.setLayoutParams(layoutParamsPrice);
        containerPrice1.addView((View)shopPrice);
        containerPrice1.addView((View)priceText);
        containerParent1.addView((View)containerChild1);
        // Two horizontal dividers separate the game, goods and price rows within the white card.
        View containerNight0Line = viewFactory.createHorizontalDivider(-1710101, 1);
        containerParent1.addView(containerNight0Line);
        containerParent1.addView((View)containerBuy);
        View containerNight1Line = viewFactory.createHorizontalDivider(-1710101, 1);
        containerParent1.addView(containerNight1Line);
        containerParent1.addView((View)containerPrice1);
        
        TextView couponTip = new TextView(activity);
        LayoutParams layoutParamsCouponTip = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutParamsCouponTip.bottomMargin = ViewUtils.dip2px(4F, config.density);
        couponTip.setPadding(ViewUtils.dip2px(16F, config.density), 0, ViewUtils.dip2px(16F, config.density), 0);
        ViewUtils.styleHintText(couponTip);
        couponTip.setTextSize(12F);
        couponTip.setText((CharSequence)"\u6CE8\uff1A\u4E13\u5C5E\u5E01\u4E0E\u6298\u6263\u5238\u4E0D\u80FD\u540C\u65F6\u4F7F\u7528");
        couponTip.setLayoutParams(layoutParamsCouponTip);
        LinearLayout containerCoupon = new LinearLayout(activity);
        LayoutParams layoutParamsCoupon = new android.widget.LinearLayout.LayoutParams(-1, -2);
        containerCoupon.setOrientation(LinearLayout.VERTICAL);
        containerCoupon.setPadding(ViewUtils.dip2px(16F, config.density), 0, ViewUtils.dip2px(16F, config.density), 0);
        containerCoupon.setBackgroundColor(-1);
        containerCoupon.setLayoutParams(layoutParamsCoupon);

        // Coupon row of this layout; createView makes it clickable and attaches the listener from
        // createCouponClickListener.
        couponRow = new LinearLayout(activity);
        containerChild1.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParamsCouponRow = new android.widget.LinearLayout.LayoutParams(-1, ViewUtils.dip2px(44F, config.density));
        couponRow.setOrientation(LinearLayout.HORIZONTAL);
        couponRow.setGravity(Gravity.CENTER_VERTICAL);
        couponRow.setLayoutParams(layoutParamsCouponRow);
        TextView couponName = new TextView(activity);
        LayoutParams layoutParamsCouponName = new android.widget.LinearLayout.LayoutParams(-2, -2);
        layoutParamsCouponName.rightMargin = ViewUtils.dip2px(12F, config.density);
        ViewUtils.styleNormalText(couponName);
        couponName.setText((CharSequence)"\u6298\u6263\u5238");
        couponName.setLayoutParams(layoutParamsCouponName);
        
        discountTag = new TextView(activity);
        LayoutParams layoutParamsDiscountTag = new android.widget.LinearLayout.LayoutParams(ViewUtils.dip2px(48F, config.density), ViewUtils.dip2px(24F, config.density));
        discountTag.setBackgroundDrawable(resources.loadDrawable("icon_coupon_tag.png"));
        discountTag.setTextSize(14F);
        discountTag.setTextColor(-675775);
        discountTag.setGravity(Gravity.CENTER);
        discountTag.setVisibility(8);
        discountTag.setLayoutParams(layoutParamsDiscountTag);
        
        couponText = new TextView(activity);
        LayoutParams layoutParamsCouponText = new android.widget.LinearLayout.LayoutParams(-1, -2, 1.0F);
        layoutParamsCouponText.leftMargin = ViewUtils.dip2px(12F, config.density);
        ViewUtils.styleValueText(couponText);
        couponText.setTextColor(-6710887);
        couponText.setText((CharSequence)"\u65E0\u53EF\u7528\u5238");
        couponText.setGravity(5);
        couponText.setLayoutParams(layoutParamsCouponText);
        
        // Same cast requirement on the arrow's existing layout params; only the left margin is
        // adjusted in this layout.
        ImageView couponArrow = viewFactory.createArrowIcon();
        LayoutParams couponArrowLayoutParams = (LayoutParams) couponArrow.getLayoutParams();
        couponArrowLayoutParams.leftMargin = ViewUtils.dip2px(12F, config.density);
        couponRow.addView((View)couponName);
        couponRow.addView((View)discountTag);
        couponRow.addView((View)couponText);
        couponRow.addView((View)couponArrow);
        // Exclusive-coin row at full width, with the same child order as the two-column cell:
        // title, count, value, then the switch.
        LinearLayout exclusiveRow = new LinearLayout(activity);
        LayoutParams layoutParamsExclusiveRow = new android.widget.LinearLayout.LayoutParams(-1, ViewUtils.dip2px(44F, config.density));
        exclusiveRow.setOrientation(LinearLayout.HORIZONTAL);
        exclusiveRow.setGravity(Gravity.CENTER_VERTICAL);
        
        exclusiveRow.setLayoutParams(layoutParamsExclusiveRow);
        TextView exclusiveTitleText = new TextView(activity);
        LayoutParams exclusiveTitleLayoutParams = new android.widget.LinearLayout.LayoutParams(-2, -2);
        exclusiveTitleLayoutParams.rightMargin = ViewUtils.dip2px(12F, config.density);
        ViewUtils.styleNormalText(exclusiveTitleText);
        exclusiveTitleText.setText((CharSequence)"\u4E13\u5C5E\u5E01");
        exclusiveTitleText.setLayoutParams(exclusiveTitleLayoutParams);
        
        exclusiveCountText = new TextView(activity);
        LayoutParams exclusiveCountTextExclusiveCountTextLayoutParams = new android.widget.LinearLayout.LayoutParams(-2, ViewUtils.dip2px(24F, config.density));
        ViewUtils.styleNormalText(this.exclusiveCountText);
        this.exclusiveCountText.setTextSize(14F);
        this.exclusiveCountText.setText((CharSequence)"\u51716\u4E2A");
        this.exclusiveCountText.setLayoutParams(exclusiveCountTextExclusiveCountTextLayoutParams);
        
        exclusiveValueText = new TextView(activity);
        LayoutParams exclusiveValueTextLayoutParams = new android.widget.LinearLayout.LayoutParams(-1, -2, 1.0F);
        exclusiveValueTextLayoutParams.leftMargin = ViewUtils.dip2px(12F, config.density);
        ViewUtils.styleNormalText(this.exclusiveValueText);
        this.exclusiveValueText.setGravity(5);
        this.exclusiveValueText.setTextColor(-2209214);
        this.exclusiveValueText.setText((CharSequence)"-80\uFFE5");
        this.exclusiveValueText.setLayoutParams(exclusiveValueTextLayoutParams);
        exclusiveSwitch = new ToggleButton(activity);
        LayoutParams exclusiveSwitchLayoutParams = new android.widget.LinearLayout.LayoutParams(ViewUtils.dip2px(44F, config.density), ViewUtils.dip2px(24F, config.density));
        exclusiveSwitchLayoutParams.leftMargin = ViewUtils.dip2px(12F, config.density);
        exclusiveSwitch.setBackgroundDrawable(ViewUtils.createToggleDrawable(resources.loadDrawable("switch_off.png"), resources.loadDrawable("switch_on.png")));
        // Same id as in the two-column layout, so onCheckedChanged handles the switch whichever
        // builder ran.
        exclusiveSwitch.setId(1114180);
        exclusiveSwitch.setLayoutParams(exclusiveSwitchLayoutParams);
        exclusiveRow.addView((View)exclusiveTitleText);
        exclusiveRow.addView((View)exclusiveCountText);
        exclusiveRow.addView((View)exclusiveValueText);
        exclusiveRow.addView((View)exclusiveSwitch);
        
        // Balance row with the same three views as the two-column layout. Gravity.RIGHT on
        // coinBalanceText has the same effect as the value 5 used elsewhere.
        LinearLayout balanceRow = new LinearLayout(activity);
        LayoutParams layoutParamsBalanceRow = new android.widget.LinearLayout.LayoutParams(-1, ViewUtils.dip2px(44F, config.density));
        balanceRow.setOrientation(LinearLayout.HORIZONTAL);
        balanceRow.setGravity(Gravity.CENTER_VERTICAL);
        balanceRow.setLayoutParams(layoutParamsBalanceRow);
        
        TextView balanceTitleText = new TextView(activity);
        LayoutParams balanceTitleLayoutParams = new android.widget.LinearLayout.LayoutParams(-2, -2);
        balanceTitleLayoutParams.rightMargin = ViewUtils.dip2px(12F, config.density);
        ViewUtils.styleNormalText(balanceTitleText);
        balanceTitleText.setText((CharSequence)"\u591C\u795E\u5E01");
        balanceTitleText.setLayoutParams(balanceTitleLayoutParams);
        
        balanceText = new TextView(activity);
        LayoutParams balanceTextLayoutParams = new android.widget.LinearLayout.LayoutParams(-2, ViewUtils.dip2px(24F, config.density));
        ViewUtils.styleNormalText(balanceText);
        balanceText.setTextSize(14F);
        balanceText.setLayoutParams(balanceTextLayoutParams);
        coinBalanceText = new TextView(activity);
        LayoutParams coinBalanceLayoutParams = new android.widget.LinearLayout.LayoutParams(-1, -2, 1.0F);
        coinBalanceLayoutParams.leftMargin = ViewUtils.dip2px(12F, config.density);
        ViewUtils.styleNormalText(coinBalanceText);
        coinBalanceText.setTextColor(-2209214);
        coinBalanceText.setGravity(Gravity.RIGHT);
        coinBalanceText.setLayoutParams(coinBalanceLayoutParams);
        
        balanceRow.addView((View)balanceTitleText);
        balanceRow.addView((View)balanceText);
        balanceRow.addView((View)coinBalanceText);
        // The coupon card stacks the coupon, exclusive and balance rows with a horizontal divider
        // between each pair.
        containerCoupon.addView((View)couponRow);
        View couponNightLine0 = viewFactory.createHorizontalDivider(-1710101, 1);
        containerCoupon.addView(couponNightLine0);
        containerCoupon.addView((View)exclusiveRow);
        View couponNightLine1 = viewFactory.createHorizontalDivider(-1710101, 1);
        containerCoupon.addView(couponNightLine1);
        containerCoupon.addView((View)balanceRow);
        LinearLayout containerPay = new LinearLayout(activity);
        LayoutParams layoutParamsPay = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutParamsPay.topMargin = ViewUtils.dip2px(16F, config.density);
        containerPay.setOrientation(LinearLayout.VERTICAL);
        containerPay.setLayoutParams(layoutParamsPay);
        LinearLayout containerPay0 = new LinearLayout(activity);
        LayoutParams layoutParamsPay0 = new android.widget.LinearLayout.LayoutParams(-1,ViewUtils.dip2px(44F, config.density));
        containerPay0.setPadding(ViewUtils.dip2px(16F, config.density), 0, ViewUtils.dip2px(16F, config.density), 0);
        containerPay0.setGravity(Gravity.CENTER_VERTICAL);
        containerPay0.setOrientation(LinearLayout.HORIZONTAL);
        containerPay0.setLayoutParams(layoutParamsPay0);
        TextView paymentText = new TextView(activity);
        LayoutParams layoutParamsPaymentText = new android.widget.LinearLayout.LayoutParams(-1, -2, 1.0F);
        ViewUtils.styleNormalText(paymentText);
        paymentText.setText((CharSequence)"\u8FD8\u9700\u652F\u4ED8");
        paymentText.setLayoutParams(layoutParamsPaymentText);
        amountText = new TextView(activity);
        LayoutParams layoutParamsAmount = new android.widget.LinearLayout.LayoutParams(-2, -2);
        ViewUtils.styleNormalText(amountText);
        amountText.setTextSize(20F);
        amountText.setTextColor(-2209214);
        amountText.setLayoutParams(layoutParamsAmount);
        containerPay0.addView((View)paymentText);
        containerPay0.addView((View)amountText);
        // The confirm button gets the same id, styling and initial GONE state as in the two-column
        // layout, so onClick and refreshPaymentState work unchanged.
        confirmButton = new Button(activity);
        LayoutParams buttonLayoutParams = new android.widget.LinearLayout.LayoutParams(-1,ViewUtils.dip2px(44F, config.density));
        buttonLayoutParams.leftMargin = ViewUtils.dip2px(16F, config.density);
        buttonLayoutParams.rightMargin = ViewUtils.dip2px(16F, config.density);
        buttonLayoutParams.bottomMargin = ViewUtils.dip2px(16F, config.density);
        ViewUtils.styleButton(confirmButton, config);
        confirmButton.setText((CharSequence)"\u786E\u8BA4\u652F\u4ED8");
        confirmButton.setOnClickListener(this);
        confirmButton.setId(1114176);
        confirmButton.setVisibility(8);
        confirmButton.setLayoutParams((android.view.ViewGroup.LayoutParams)buttonLayoutParams);
        paymentSection = new PayChannelView(activity);
        LayoutParams paymentSectionLayoutParams = new android.widget.LinearLayout.LayoutParams(-1, -2);
        this.paymentSection.setVisibility(8);
        this.paymentSection.setLayoutParams((android.view.ViewGroup.LayoutParams)paymentSectionLayoutParams);
        containerPay.addView((View)containerPay0);
        containerPay.addView((View)confirmButton);
        containerPay.addView((View)paymentSection);
        // The same five children are added in the same order as the two-column layout, keeping the
        // bind prompt at the top.
        this.contentLayout.addView((View)this.bindPromptLayout);
        this.contentLayout.addView((View)containerParent1);
        this.contentLayout.addView((View)couponTip);
        this.contentLayout.addView((View)containerCoupon);
        this.contentLayout.addView((View)containerPay);
    }

    /**
     * Each call returns a new ApplyClickListener bound to this page; createView calls it once, for
     * whichever coupon row was built.
     */
    private android.view.View.OnClickListener createCouponClickListener() {
        return new ApplyClickListener(this);
    }
    
    /**
     * Applies coupon n, an index into presenter.getDiscountList(), or clears the coupon when n is
     * negative. selectDiscount runs first, then calcDiscountCut. A non-negative n switches the
     * exclusive coin off through applyExclusive(false), which never calls back here, so the two
     * methods cannot loop. n must be below the list size or get(n) throws. For example, n = 0 with
     * a first entry whose rate is 8 gives a tag of "8" followed by the suffix character.
     */
    final void selectCoupon(final int n) {
        presenter.selectDiscount(n);
        if (n >= 0) {
            this.applyExclusive(false);
            this.discountTag.setVisibility(0);
            this.discountTag.setText((CharSequence)(presenter.getDiscountList().get(n).getDiscountRate() + "\u6298"));
            this.couponText.setTextColor(-2209214);
            presenter.calcDiscountCut();
            this.couponText.setText((CharSequence)presenter.getDiscountCutText());
        }
        else {
            // Cleared state: grey text, with one message when the presenter still lists coupons
            // and another when its list is null or empty. The discount cut is then reset to 0.
            this.discountTag.setVisibility(8);
            this.couponText.setTextColor(-6710887);
            if (presenter.getDiscountList() != null && presenter.getDiscountList().size() > 0) {
                this.couponText.setText((CharSequence)"\u672a\u4f7f\u7528");
            }
            else {
                this.couponText.setText((CharSequence)"\u65e0\u53ef\u7528\u5238");
            }
            presenter.resetDiscountCut(0L);
        }
    }
    
    /**
     * Does nothing while the loader gate is closed, and closes it before anything else. When the
     * presenter requires verification (isCanUseConfig), the SMS dialog is shown and the order is
     * submitted later by submitAfterVerify; otherwise submitOrder runs at once.
     */
    final void onConfirmPay() {
        if (loader.isEnabled()) {
            loader.disable();
            if (presenter.isCanUseConfig()) {
                viewFactory.showDialog(this.userPanel);
            }
            else {
                presenter.submitOrder();
            }
        }
    }
    
    /**
     * A null entity blanks both texts and hides the switch without touching presenter state. A
     * non-null entity first switches the exclusive coin off, then uses
     * presenter.getExclusiveCoin(), not the entity, to decide the view: at 0 the count and switch
     * are hidden, otherwise the "x" in the template is replaced by the formatted amount, for
     * example formatCoin(120) in place of x.
     */
    public final void updateExclusive(KSAppUserExclusiveEntity entity) {
        if (entity != null) {
            applyExclusive(false);
            if (presenter.getExclusiveCoin() == 0L) {
                this.exclusiveCountText.setVisibility(8);
                this.exclusiveValueText.setText((CharSequence)"\u65e0\u4e13\u5c5e\u5e01");
                this.exclusiveSwitch.setVisibility(8);
            }
            else {
                this.exclusiveCountText.setVisibility(0);
                this.exclusiveCountText.setText((CharSequence)"\u5171x\u4e2a".replace("x", ViewUtils.formatCoin(presenter.getExclusiveCoin())));
                this.exclusiveSwitch.setVisibility(0);
            }
        }
        else {
            this.exclusiveCountText.setText((CharSequence)"");
            this.exclusiveValueText.setText((CharSequence)"");
            this.exclusiveSwitch.setVisibility(8);
        }
    }
    
    /**
     * Recomputes the balance cut, then the payable amount. The coupon and exclusive cuts are
     * already set by selectCoupon or applyExclusive in the callers shown. For example, payAmount 0
     * shows the confirm button and hides the channels, while payAmount 500 shows the channels and
     * attaches a new ItemClickListener, replacing any earlier one.
     */
    final void refreshPaymentState() {
        presenter.calcBalanceCut();
        if (presenter.getBalance().getBalanceCoin() > 0L) {
            this.coinBalanceText.setTextColor(-2209214);
            this.coinBalanceText.setText((CharSequence)presenter.getBalanceCutText());
        }
        else {
            this.coinBalanceText.setTextColor(-6710887);
            this.coinBalanceText.setText((CharSequence)"\u65e0\u591c\u795e\u5e01");
        }
        presenter.calcPayedMoney();
        if (presenter.getPayAmount() > 0L) {
            this.confirmButton.setVisibility(8);
            this.paymentSection.setVisibility(0);
            this.paymentSection.setOnChannelClickListener(new ItemClickListener(this));
        }
        else {
            this.confirmButton.setVisibility(0);
            this.paymentSection.setVisibility(8);
        }
        this.amountText.setText((CharSequence)presenter.getPayedText());
    }
    
    /**
     * true clears any coupon through selectCoupon(-1), computes the exclusive cut, shows it in the
     * highlight color and checks the switch. false shows the not-used text when coins remain (or
     * the no-coin text when there are none), unchecks the switch and resets the cut to 0.
     * setChecked fires onCheckedChanged only on a real change, and the re-entered call repeats the
     * same branch and then runs refreshPaymentState if loading is complete.
     */
    private void applyExclusive(final boolean exKeyEnabled) {
        presenter.setExKeyEnabled(exKeyEnabled);
        if (exKeyEnabled) {
            this.selectCoupon(-1);
            presenter.calcExclusiveCut();
            this.exclusiveValueText.setText((CharSequence)presenter.getExclusiveCutText());
            this.exclusiveValueText.setTextColor(-2209214);
            this.exclusiveSwitch.setChecked(true);
        }
        else {
            if (presenter.getExclusiveCoin() > 0L) {
                this.exclusiveValueText.setText((CharSequence)"\u672a\u4f7f\u7528");
            }
            else {
                this.exclusiveValueText.setText((CharSequence)"\u65e0\u4e13\u5c5e\u5e01");
            }
            this.exclusiveSwitch.setChecked(false);
            this.exclusiveValueText.setTextColor(-6710887);
            presenter.resetExclusiveCut(0L);
        }
    }

    /**
     * Delegates to resetState() on the verification dialog's smsButton.
     */
    public final void cancelUserPanelTimer() {
        this.userPanel.smsButton.resetState();
    }

    /**
     * A null entity leaves the row as it is. A zero balance hides the count; otherwise the
     * template's "x" is replaced by formatCoin of the balance coin, as in updateExclusive.
     */
    public final void updateBalance(KSBalanceEntity balanceEntity) {
        if (balanceEntity != null) {
            if (balanceEntity.getBalanceCoin() == 0L) {
                this.balanceText.setVisibility(8);
            }
            else {
                this.balanceText.setVisibility(0);
                this.balanceText.setText((CharSequence)"\u5171x\u4e2a".replace("x", ViewUtils.formatCoin(balanceEntity.getBalanceCoin())));
            }
        }
    }
    
    /**
     * A null user, or one that ViewUtils.hasBoundPhone accepts, hides the bind prompt and is
     * handed (possibly null) to the verification dialog. Otherwise the prompt is shown, and the
     * dialog's user is left unchanged.
     */
    public final void updateUser(KSUserEntity user) {
        LogUtils.debug(TAG, "updateView KSUserEntity=" + user);
        if (user == null || ViewUtils.hasBoundPhone(user)) {
            this.bindPromptLayout.setVisibility(8);
            this.userPanel.setUser(user);
        }
        else {
            this.bindPromptLayout.setVisibility(0);
        }
    }

    /**
     * A non-empty list selects index 0, which switches the exclusive coin off. selectCoupon reads
     * presenter.getDiscountList(), so the presenter's list must hold at least one entry too. A
     * null or empty list clears the selection and then forces the no-coupon text, even if the
     * presenter's list still holds entries.
     */
    public final void updateCoupons(List<KSAppActiveDiscountUserEntity> list) {
        if (list != null && list.size() > 0) {
            this.selectCoupon(0);
        }
        else {
            this.selectCoupon(-1);
            this.couponText.setText((CharSequence)"\u65e0\u53ef\u7528\u5238");
        }
    }

    /**
     * The order of steps matters. presenter, loadState, resources, config and viewFactory are set
     * before any layout code, because the builders read config.density, viewFactory and resources.
     * contentLayout and bindPromptLayout are created before a builder adds them, and the
     * coupon-row listener is attached only after the build, since that row exists only then.
     */
    @Override
    protected final View createView(PageManager pageManager, Activity activity) {
        this.presenter = new ConsumePresenter(this);
        this.loadState = new ConsumeFlow();
        this.loadState.setView(this);
        this.resources = DrawableLoader.getInstance(activity);
        this.config = ScreenMetrics.getInstance(activity);
        this.loader = new Switchable();
        this.viewFactory = new ViewFactory(activity, config, this.resources);
        // Both dialogs start with an empty message; showPayingDialog and startPayment set the text
        // before showing them.
        this.loadingDialog = this.viewFactory.createTextItem("");
        this.toastDialog = this.viewFactory.createInfoItem("");
        this.rootLayout = new LinearLayout(activity);
        final android.widget.LinearLayout.LayoutParams layoutParamsRoot = new android.widget.LinearLayout.LayoutParams(-1, -1);
        // 1 is LinearLayout.VERTICAL: the title bar sits above the scroll view, which fills the
        // rest of the page.
        this.rootLayout.setOrientation(1);
        this.rootLayout.setBackgroundColor(-920844);
        this.rootLayout.setLayoutParams((android.view.ViewGroup.LayoutParams)layoutParamsRoot);
        this.titleBar = new TitleBar(activity);
        this.titleBar.setCallback(this.getPageContainer());
        this.titleBar.addBackButton();
        this.titleBar.setLoadingTitle("\u591C\u795E\u652F\u4ED8");
        this.titleBar.attachViews();
        // The content column sits in a ScrollView so the cards can scroll while the title bar
        // stays in place.
        final View scrollView = (View)new ScrollView(activity);
        scrollView.setLayoutParams((android.view.ViewGroup.LayoutParams)new android.widget.LinearLayout.LayoutParams(-1, -1));
        this.contentLayout = new LinearLayout(activity);
        final android.widget.LinearLayout.LayoutParams layoutParamsContent = new android.widget.LinearLayout.LayoutParams(-1, -2);
        this.contentLayout.setOrientation(1);
        this.contentLayout.setLayoutParams((android.view.ViewGroup.LayoutParams)layoutParamsContent);
        this.bindPromptLayout = new LinearLayout(activity);
        // The prompt row is 36dp tall, centered vertically (gravity 16), and GONE until updateUser
        // finds a user without a bound phone.
        final android.widget.LinearLayout.LayoutParams layoutParamsBind = new android.widget.LinearLayout.LayoutParams(-2, ViewUtils.dip2px(36F, config.density));
        this.bindPromptLayout.setPadding(ViewUtils.dip2px(16F, config.density), 0, ViewUtils.dip2px(16F, config.density), 0);
        this.bindPromptLayout.setOrientation(0);
        this.bindPromptLayout.setGravity(16);
        this.bindPromptLayout.setVisibility(8);
        this.bindPromptLayout.setLayoutParams((android.view.ViewGroup.LayoutParams)layoutParamsBind);
        final TextView bindPromptText = new TextView(activity);
        final android.widget.LinearLayout.LayoutParams layoutParamsBindText = new android.widget.LinearLayout.LayoutParams(-2, -2);
        ViewUtils.styleHintText(bindPromptText);
        bindPromptText.setTextSize(14F);
        bindPromptText.setText((CharSequence)"\u4E3A\u4E86\u60A8\u7684\u8D26\u53F7\u5B89\u5168\uFF0C\u8BF7\u5C3D\u5FEB\u7ED1\u5B9A\u624B\u673A\u53F7\u3002");
        bindPromptText.setLayoutParams((android.view.ViewGroup.LayoutParams)layoutParamsBindText);
        (this.bindButton = new TextView(activity)).setTextColor(-8736303);
        this.bindButton.setTextSize(16F);
        this.bindButton.setGravity(16);
        // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, which gives the bind text an underlined link look.
        this.bindButton.getPaint().setFlags(8);
        this.bindButton.setClickable(true);
        this.bindButton.setTextSize(14F);
        this.bindButton.setText((CharSequence)"\u7ACB\u5373\u7ED1\u5B9A");
        // Id 1114175 sends clicks in onClick to the phone-bind dialog.
        this.bindButton.setId(1114175);
        this.bindButton.setLayoutParams((android.view.ViewGroup.LayoutParams)new android.widget.LinearLayout.LayoutParams(-2, -2));
        this.bindPromptLayout.addView((View)bindPromptText);
        this.bindPromptLayout.addView((View)this.bindButton);
        // Orientation value 2 selects the two-column builder. The second orientation test below
        // must stay in step with this one, because only the matching coupon row field is non-null.
        if (this.config.orientation == 2) {
            buildPaymentLayoutWide();
        }
        else {
            buildPaymentLayout();
        }
        ((ScrollView)scrollView).addView((View)this.contentLayout);
        this.rootLayout.addView((View)this.titleBar);
        this.rootLayout.addView(scrollView);
        this.bindButton.setOnClickListener(this);
        if (config.orientation == 2) {
            this.couponRowAlt.setClickable(true);
            this.couponRowAlt.setOnClickListener(this.createCouponClickListener());
        }
        else {
            this.couponRow.setClickable(true);
            this.couponRow.setOnClickListener(this.createCouponClickListener());
        }
        // Both builders create exclusiveSwitch, so this listener is attached in either layout.
        this.exclusiveSwitch.setOnCheckedChangeListener(this);
        // The back-press confirmation dialog; ChargeResultListener, built with this page, receives
        // its outcome.
        this.cancelDialog = new ConfirmDialog();
        this.cancelDialog.setStyle(this.resources);
        this.cancelDialog.setConfig(this.config);
        this.cancelDialog.setTitle("\u662F\u5426\u8981\u653E\u5F03\u672C\u6B21\u4EA4\u6613\uFF1F");
        this.cancelDialog.clearMessage(null);
        this.cancelDialog.setListener(new ChargeResultListener(this));
        this.bindDialog = new PhoneBindDialog();
        this.bindDialog.setTheme(this.resources);
        this.bindDialog.setConfig(this.config);
        this.bindDialog.setEventListener(new UserLoginListener(this));
        // The verification dialog gets three listeners bound to this page: a general one, one for
        // its countdown and one for its submit action.
        this.userPanel = new SmsVerifyDialog();
        this.userPanel.setStyle(this.resources);
        this.userPanel.setConfig(this.config);
        this.userPanel.setListener(new PageFinishListener(this));
        this.userPanel.setCountdownListener(new PhonePswdResetCallback(this));
        this.userPanel.setSubmitListener(new BalanceRefresher(this));
        return (View)this.rootLayout;
    }

    /**
     * Returns a fresh page for the same navigator and activity, carrying over this page's
     * presenter object.
     */
    @Override
    public final Page recreate() {
        NightPayView page = new NightPayView(this.navigator, this.activity);
        page.presenter = this.presenter;
        return page;
    }
    
    /**
     * The parameter named config shadows the ScreenMetrics field, so inside this method config is
     * the pay-channel config. A null value is ignored, and paymentSection must already be built by
     * createView.
     */
    public final void setConfig(PayChannelConfig config) {
        if (config != null) {
            paymentSection.setPayConfig(config);
        }
    }

    /**
     * Always hides the spinner. Once loading is complete, the exclusive coin is switched on by
     * default only when there are no coupons (null or empty list) and the presenter has coins;
     * otherwise the coupon chosen by updateCoupons stays in effect. The amounts are then
     * recomputed.
     */
    @Override
    public final void onEvent(NoxEvent event) {
        LogUtils.debug(TAG, "onLoadFinish");
        this.titleBar.hideLoading();
        if (this.loadState.isComplete()) {
            if ((presenter.getDiscountList() == null || presenter.getDiscountList().size() == 0) && presenter.getExclusiveCoin() > 0L) {
                this.applyExclusive(true);
            }
            this.refreshPaymentState();
        }
    }

    /**
     * Passes the result data to the session's result handler when one is set, and returns true
     * whether or not a handler exists.
     */
    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(TAG, "onActivityResult");
        BaseHandler resultHandler = ContextHolder.getInstance().getSession().getResultHandler();
        if (resultHandler != null) {
            resultHandler.onActivityResult(data);
        }
        return true;
    }

    /**
     * The spinner appears only while loadState is not ready; onEvent hides it later.
     */
    @Override
    public final void onShow() {
        super.onShow();
        if (!this.loadState.isReady()) {
            this.titleBar.showLoading();
        }
    }

    /**
     * Reopens the loader gate closed by onConfirmPay, dismisses the processing dialog and passes
     * the event on to the navigator.
     */
    public final void onPayFinished(NoxEvent event) {
        this.loader.enable();
        this.loadingDialog.dismiss();
        this.navigator.setEvent(event);
    }

    /**
     * Back never leaves the page directly: it shows the cancel confirmation and returns true to
     * consume the press.
     */
    @Override
    public final boolean onBackPressed() {
        this.viewFactory.showDialog(this.cancelDialog);
        LogUtils.debug(TAG, "back!");
        return true;
    }

    /**
     * Must run after createView, since it writes into the built views. It sets the app name, goods
     * title and price, the price being the currency prefix plus formatCoin(orderCoin). Each cache
     * lookup passes the presenter's current value as the third argument. The updates run in a
     * fixed order: user, balance, pay config, then exclusive. The page is pushed only after its
     * rows are filled.
     */
    public final void refreshData() {
        this.appNameText.setText((CharSequence)AppUtils.getAppName(this.activity));
        KSConsumeEntity consume = presenter.getConsume();
        this.goodsTitleText.setText((CharSequence)consume.getGoodsTitle());
        this.priceText.setText((CharSequence)("\uFFE5" + ViewUtils.formatCoin(consume.getOrderCoin())));
        this.updateUser(ContextCache.getInstance().getObject("CACHE_KEY_CURRENT_USER", KSUserEntity.class, presenter.getUser()));
        this.updateBalance(ContextCache.getInstance().getObject("CACHE_KEY_BALANCE", KSBalanceEntity.class, presenter.getBalance()));
        this.setConfig(ContextCache.getInstance().getObject("CACHE_KEY_CONFIG", PayChannelConfig.class, presenter.getConfig()));
        this.updateExclusive(ContextCache.getInstance().getObject("CACHE_KEY_EXCLUSIVE", KSAppUserExclusiveEntity.class, presenter.getExclusive()));
        this.navigator.pushPage(this);
    }

    /**
     * Shows the title-bar spinner when loading starts; onEvent hides it when loading finishes.
     */
    public final void onLoadPrepare() {
        LogUtils.debug(TAG, "onLoadPrepare");
        this.titleBar.showLoading();
    }

    /**
     * Sets the processing message on loadingDialog and shows it; onPayFinished dismisses it.
     */
    public final void showPayingDialog() {
        this.loadingDialog.setMessage("\u652f\u4ed8\u5b89\u5168\u5904\u7406\u4e2d...");
        this.loadingDialog.show(false);
    }

    /**
     * Two routes. For direct pay, a QR string is taken from the consume data and drawn as a
     * bitmap: a null bitmap shows an error toast and opens no page, while a bitmap goes to a new
     * WalletPage's presenter along with the consume data, amount and pay type. Otherwise, a
     * SuccessPage is built and pushed with a confirm listener.
     */
    public final void startPayment() {
        if (presenter.isDirectPay()) {
            LogUtils.debug(TAG, "\u8FDB\u5165\u626B\u7801\u9875\u9762");
            String extractQrCode = SdkContext.extractQrCode(presenter.getConsume());
            LogUtils.debug(TAG, "qrString=" + extractQrCode);
            Bitmap qr = ViewUtils.createQrBitmap(extractQrCode);
            if (qr == null) {
                this.toastDialog.setMessage("\u4E8C\u7EF4\u7801\u751F\u6210\u9519\u8BEF");
                this.toastDialog.show(true);
            }
            else {
                new WalletPage(this.navigator, this.activity).getPresenter().setConsumeData(presenter.getConsume(), presenter.getPayAmount(), qr, presenter.getPayType());
            }
        }
        else {
            String str2 = "\uFFE5" + ViewUtils.formatCoin(presenter.getPayAmount());
            // Rows of styled spans: here a single row pairing a grey label with the amount in the
            // highlight color.
            Spanned[][] content = {
                new Spanned[] { ViewFactory.styledText("\u5728\u7ebf\u652f\u4ed8", -6710887, 0), ViewFactory.styledText(str2, -2209214, 1) }
            };
            ButtonClickListener listener = new ButtonClickListener(this);
            SuccessPage page = new SuccessPage(this.navigator, this.activity);
            page.setResult("\u591c\u795e\u652f\u4ed8", "\u652F\u4ED8\u6210\u529F", content, "\u786E\u5B9A", listener);
            this.navigator.pushPage(page);
        }
    }

    /**
     * Only the exclusive switch id is handled. A change is acted on only once loading is complete
     * and the presenter has exclusive coins; then the deduction is applied or removed and the
     * amounts are recomputed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case 1114180:
            if (this.loadState.isComplete() && presenter.getExclusiveCoin() > 0L) {
                this.applyExclusive(isChecked);
                this.refreshPaymentState();
            }
            break;
        }
    }

    /**
     * The bind text opens the phone-bind dialog. The confirm button sets pay type 99 before
     * onConfirmPay, so an order submitted from this button carries that type.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case 1114175:
            this.viewFactory.showDialog(this.bindDialog);
            break;
        case 1114176:
            presenter.setPayType(99);
            this.onConfirmPay();
            break;
        }
    }

    /**
     * Calls enable() on the verification dialog's helper.
     */
    public final void showUserPanelHelper() {
        this.userPanel.helper.enable();
    }

    /**
     * Runs after verification: confirms the dialog, dismisses its loader and submits the order.
     * The loader gate stays closed until onPayFinished.
     */
    public final void submitAfterVerify() {
        userPanel.confirm();
        userPanel.loader.dismiss();
        presenter.submitOrder();
    }

    public final ConsumeFlow getLoadState() {
        return this.loadState;
    }

    public final SmsVerifyDialog getUserPanel() {
        return this.userPanel;
    }

}
