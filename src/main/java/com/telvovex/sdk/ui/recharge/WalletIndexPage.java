/*
 * Wallet home page showing the coin balance, a recharge and a detail button, and a text taken from
 * the config name. Loading is chained: showLoading pushes a reused loading page, and the listener
 * from createBalanceListener receives the balance. BalanceTask stores the balance and requests
 * config, then ContactsConfigTask stores the config, calls onInit to fill the texts, pushes this
 * page and reports to onEvent. onEvent dismisses the loading page if one exists and records the
 * load status; onFailure at either step also goes to onEvent.
 */
package com.telvovex.sdk.ui.recharge;

import static android.view.ViewGroup.LayoutParams.FILL_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.telvovex.sdk.ui.common.page.LoadingPage;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.presenter.BalancePresenter2;
import com.telvovex.sdk.ui.widget.TitleBar;

public class WalletIndexPage extends Page<BalancePresenter2> implements View.OnClickListener
{
    /**
     * Log tag shared with BalanceListener and ConfigListener.
     */
    static final String TAG = WalletIndexPage.class.getName();

    private ScreenMetrics screenInfo;
    private LinearLayout contentLayout;
    private TitleBar titleBar;
    private TextView balanceText;
    private TextView coinText;
    private Button rechargeButton, detailButton;
    /**
     * Created on the first showLoading call and reused after that; null until then.
     */
    private LoadingPage loadingDialog;

    public WalletIndexPage(PageManager navigator, Activity activity)
    {
        super(navigator, activity);
    }

    protected View createView(PageManager navigator, Activity activity)
    {
        // BalanceTask and ContactsConfigTask write the balance and config into this presenter,
        // which onInit later reads.
        presenter = new BalancePresenter2(this);

        DrawableLoader drawableLoader = DrawableLoader.getInstance(activity);
        screenInfo = ScreenMetrics.getInstance(activity);

        contentLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(0xFFF1F2F4);
        contentLayout.setLayoutParams(contentLayoutParams);

        titleBar = new TitleBar(activity);
        titleBar.setCallback(getPageContainer());
        titleBar.addBackButton();
        titleBar.setLoadingTitle("星光钱包");
        titleBar.attachViews();

        // The scroll view lets the card and buttons scroll when the screen is short.
        ScrollView pageScroll = new ScrollView(activity);
        pageScroll.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT));

        LinearLayout pageLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams pageLayoutParams = new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
        pageLayout.setOrientation(LinearLayout.VERTICAL);
        // 16 dip of padding on every side, converted to pixels with the screen density.
        pageLayout.setPadding(ViewUtils.dip2px(16, screenInfo.density), ViewUtils.dip2px(16, screenInfo.density), ViewUtils.dip2px(16, screenInfo.density), ViewUtils.dip2px(16, screenInfo.density));
        pageLayout.setLayoutParams(pageLayoutParams);

        LinearLayout balanceLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams balanceLayoutParams = new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
        balanceLayout.setPadding(0, ViewUtils.dip2px(24, screenInfo.density), 0, ViewUtils.dip2px(24, screenInfo.density));
        balanceLayout.setOrientation(LinearLayout.VERTICAL);
        balanceLayout.setBackgroundDrawable(ViewUtils.createRoundedBorder(ViewUtils.dip2px(1,screenInfo.density), 0xFFE5E7EB, 0xFFFFFFFF, ViewUtils.dip2px(2, screenInfo.density)));
        balanceLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        balanceLayout.setLayoutParams(balanceLayoutParams);

        TextView balanceTitleText = new TextView(activity);
        LinearLayout.LayoutParams balanceTitleTextParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        balanceTitleText.setText("钱包余额");
        balanceTitleText.setTextColor(0xFF333333);
        balanceTitleText.setTextSize(20);
        balanceTitleText.setLayoutParams(balanceTitleTextParams);

        balanceText = new TextView(activity);
        LinearLayout.LayoutParams balanceTextParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // Shows 0 until onInit replaces it with the formatted balance.
        balanceText.setText("0");
        balanceText.setTextColor(0xFFF5B041);
        balanceText.setTextSize(64);
        balanceText.setLayoutParams(balanceTextParams);

        TextView balanceUnitText = new TextView(activity);
        LinearLayout.LayoutParams balanceUnitTextParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        balanceUnitText.setText("星光币");
        balanceUnitText.setTextColor(0xFF999999);
        balanceUnitText.setTextSize(16);
        balanceUnitText.setLayoutParams(balanceUnitTextParams);

        balanceLayout.addView(balanceTitleText);
        balanceLayout.addView(balanceText);
        balanceLayout.addView(balanceUnitText);

        rechargeButton = new Button(activity);
        // Both buttons are 44 dip high with 12 dip above them.
        LinearLayout.LayoutParams rechargeButtonParams = new LinearLayout.LayoutParams(FILL_PARENT, ViewUtils.dip2px(44, screenInfo.density));
        ViewUtils.stylePrimaryButton(rechargeButton, screenInfo);
        rechargeButtonParams.topMargin = ViewUtils.dip2px(12, screenInfo.density);
        rechargeButton.setText("充值");
        // This id and the detail button's id must match the cases in onClick, or clicks on the
        // button do nothing.
        rechargeButton.setId(1114161);
        rechargeButton.setLayoutParams(rechargeButtonParams);

        detailButton = new Button(activity);
        LinearLayout.LayoutParams detailButtonParams = new LinearLayout.LayoutParams(FILL_PARENT, ViewUtils.dip2px(44, screenInfo.density));
        ViewUtils.styleSecondaryButton(detailButton, screenInfo);
        detailButtonParams.topMargin = ViewUtils.dip2px(12, screenInfo.density);
        detailButton.setText("明细");
        detailButton.setId(1114162);
        detailButton.setLayoutParams(detailButtonParams);

        coinText = new TextView(activity);
        LinearLayout.LayoutParams coinTextParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        coinTextParams.topMargin = ViewUtils.dip2px(8, screenInfo.density);
        // Empty until onInit sets the config name.
        ViewUtils.styleTipText(coinText);
        coinText.setLayoutParams(coinTextParams);

        pageLayout.addView(balanceLayout);
        pageLayout.addView(rechargeButton);
        pageLayout.addView(detailButton);
        pageLayout.addView(coinText);

        pageScroll.addView(pageLayout);

        contentLayout.addView(titleBar);
        contentLayout.addView(pageScroll);

        //按钮注册点击事件监听器
        rechargeButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);

        return contentLayout;
    }

    /**
     * Unlike CouponIndexPage, no presenter is carried over, so the new page holds no balance or
     * config until they are loaded again.
     */
    public Page recreate()
    {
        return new WalletIndexPage(navigator, activity);
    }

    /**
     * Ends a load attempt: dismisses the loading page if any, then records an event named from the
     * status; for example, status 0 gives ui_wallet_index_load_0.
     */
    public void onEvent(NoxEvent result)
    {
        // The loading page exists only if showLoading ran, so the check avoids a null dereference
        // when the load started without it.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }

        //日志打印
        SessionTracker.getInstance().recordEvent("ui_wallet_index_load_" + result.getStatus());
    }

    /**
     * Fills and pushes this page and records the status like onEvent, but leaves any loading page
     * in place.
     */
    public void onBalanceLoaded(NoxEvent result)
    {
        onInit();
        navigator.pushPage(this);

        //日志打印
        SessionTracker.getInstance().recordEvent("ui_wallet_index_load_" + result.getStatus());
    }

    /**
     * Pushes the loading page, building it with the wallet title and loading text only the first
     * time.
     */
    public final void showLoading(){
        if(loadingDialog == null){
            loadingDialog = new LoadingPage(navigator, activity);
            loadingDialog.setTitle("星光钱包");
            loadingDialog.setLoadingText("努力加载中...");
        }

        navigator.pushPage(loadingDialog);
    }

    /**
     * Start of the load chain: the returned listener's result flows through BalanceTask and
     * ConfigListener back into this page.
     */
    public final OnBalanceListener createBalanceListener(){
        return new BalanceListener(this);
    }

    @Override
    public void onClick(View v) {

        // Each click builds a new target page and calls sendEvent on its presenter; ids other than
        // the two button ids are ignored.
        switch (v.getId()){
            case 1114161://充值
                RechargePage rechargePage = new RechargePage(navigator, activity);
                rechargePage.getPresenter().sendEvent();

                break;
            case 1114162://明细

                DealListPage dealListPage = new DealListPage(navigator, activity);
                dealListPage.getPresenter().sendEvent();

                break;
        }
    }

    /**
     * Requires createView to have built the text views and the presenter to already hold a balance
     * and config; ContactsConfigTask calls it right after setConfig.
     */
    public void onInit()
    {
        super.onInit();

        balanceText.setText(ViewUtils.formatCoin(presenter.getBalance().getBalanceCoin()));
        coinText.setText(presenter.getConfigName());
    }

}
