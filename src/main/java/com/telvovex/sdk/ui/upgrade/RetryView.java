/*
 * Shows an upgrade-failure dialog with a message and retry controls, and routes the user onward
 * when they retry or back out. createView builds the widget tree and an UpgradeInfoPresenter,
 * onInit fills the message and picks the button layout from whether the upgrade is forced, and
 * onClick dispatches by view id. Retrying clears the page stack and, depending on network state,
 * opens an UpgradeView, starts the upgrade, or rebuilds this dialog; cancelling or pressing back
 * in a non-forced upgrade posts an event carrying the upgrade entity and exits.
 */
package com.telvovex.sdk.ui.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.common.page.PresenterPage;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.display.ViewUtils.ButtonStyler;
import com.telvovex.sdk.ui.upgrade.presenter.UpgradeInfoPresenter;
import com.telvovex.sdk.utils.LogUtils;

public class RetryView
    extends PresenterPage<UpgradeInfoPresenter>
    implements View.OnClickListener
{

    public RetryView(PageManager pageManager, Activity activity)
    {
        super(pageManager, activity);
    }

    @Override
    public final void onEvent(NoxEvent event)
    {
        // onInit writes into messageView and the button widgets, so createView must have run
        // before this event arrives.
        navigator.pushPage(this);
        onInit();
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode,
            Intent data)
    {
        return super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onBackPressed() {
    	// Back is always consumed by returning true; for a forced upgrade handleNoNetwork does
    	// nothing, so back leaves the dialog in place.
    	handleNoNetwork();
        return true;
    }

    @Override
    public final void onScreenChanged()
    {
        // Landscape margins are a fifth of the screen width, e.g. 1920 px wide gives (int)(1920 ×
        // 0.2) = 384 px per side; other orientations use marginDp converted through
        // ViewUtils.dpToPx.
        int margin = screenInfo.orientation == Configuration.ORIENTATION_LANDSCAPE ?
        		(int)(screenInfo.widthPixels * widthRatio):
        			ViewUtils.dpToPx(marginDp, screenInfo.density);
        contentParams.leftMargin = margin;
        contentParams.rightMargin = margin;
        contentLayout.requestLayout();
    }

    @Override
    public void onClick(View view)
    {
        // Both retry ids share one path; onInit makes only one of those two buttons visible at a
        // time.
        switch (view.getId()) {
            case BTN_CANCEL_ID:
            	handleNoNetwork();
                break;
            case BTN_RETRY_ID:
            	close();
                break;
            case BTN_BOTTOM_RETRY_ID:
            	close();
            	break;
        }
    }
    
    private void close() {
    	// The stack is cleared before any follow-up page is built; presenter2 is still read from
    	// this page afterwards.
    	navigator.clearPages();
    	
    	// Three outcomes: no network rebuilds this dialog with the unavailable-network message, a
    	// network type other than 1 opens UpgradeView asking whether to continue off WiFi, and
    	// type 1 starts the upgrade directly.
    	if (ViewUtils.isNetworkAvailable(activity)) {
    		if (ViewUtils.getNetworkType(activity) != 1) {
    			// UpgradeNoticePresenter.update takes the notice first and the entity second, the
    			// reverse of the UpgradeInfoPresenter.update calls below.
    			new UpgradeView(navigator, activity).getPresenter().update("目前处于非WiFi网络下，是否继续下载新版本？",
    					presenter2.getUpgradeEntity());
    		} else {
    			LogUtils.debug(TAG, "upgrade");
                // Work runs only while the page is enabled; disable and enable bracket the
                // synchronous startUpgrade call, so a click arriving while disabled starts
                // nothing.
                if (isEnabled()) {
                    disable();
                    
                    NoxEvent event = ContextHolder.getInstance().getSession().startUpgrade(false);

                    LogUtils.debug(TAG, "upgrade status:" + event.getStatus());
                    // Status 1907 hands the entity to an UpgradePage; any other status reopens
                    // RetryView showing the event's own message.
                    if (event.getStatus() == 1907) {
                    	new UpgradePage(navigator, activity).getPresenter().setUpgradeEntity(presenter2.getUpgradeEntity());
                    } else {
                    	new RetryView(navigator, activity).getPresenter().update(presenter2.getUpgradeEntity(),
                    			event.getMessage());
                    }
                    enable();
                }
    		}
    	} else {
    		new RetryView(navigator, activity).getPresenter().update(presenter2.getUpgradeEntity(),
                    "当前网络不可用，请检查您的网络！");
    	}
    }
    
    private void handleNoNetwork() {

        // For a forced upgrade nothing happens, so the dialog cannot be dismissed this way;
        // otherwise an event with code 1904 carrying the entity is set on the navigator before
        // exit.
        if (!ViewUtils.isForceUpgrade(presenter2.getUpgradeEntity())) {
        	NoxEvent event = new NoxEvent(1904);
            event.setObject(presenter2.getUpgradeEntity());
            navigator.setEvent(event);
            navigator.exit();
        }
    }

    @Override
    public final Page recreate()
    {
    	// The replacement reuses this page's presenter object, so its entity and notice carry
    	// over.
    	RetryView view = new RetryView(navigator, activity);
        view.presenter2 = presenter2;
        return view;
    }

    @Override
    protected final View createView(PageManager pageManager, Activity activity)
    {
        // presenter2 is assigned only here; onInit, close and handleNoNetwork all read it.
        presenter2 = new UpgradeInfoPresenter(this);
        DrawableLoader.getInstance(activity);
        screenInfo = ScreenMetrics.getInstance(activity);

        // 1.
        rootLayout = new LinearLayout(activity);
        // -1 and -2 are Android's MATCH_PARENT and WRAP_CONTENT; the root fills its parent so the
        // backdrop colour covers it.
        android.widget.LinearLayout.LayoutParams rp = new android.widget.LinearLayout.LayoutParams(
            -1, -1);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(0xCC000000);
        rootLayout.setLayoutParams(rp);

        // 1.1
        contentLayout = new RelativeLayout(activity);
        contentParams = new android.widget.LinearLayout.LayoutParams(
            -1, -1);
        // These margins are provisional; onScreenChanged at the end of createView overwrites them
        // for the current orientation.
        contentParams.leftMargin = ViewUtils.dpToPx(marginDp, screenInfo.density);
        contentParams.rightMargin = ViewUtils.dpToPx(marginDp, screenInfo.density);
        contentLayout.setLayoutParams(contentParams);
        
        // 1.1.1
        LinearLayout container = new LinearLayout(activity);
        android.widget.RelativeLayout.LayoutParams cp = new android.widget.RelativeLayout.LayoutParams(
            -1, -2);
        cp.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setBackgroundDrawable(ViewUtils.createBorderDrawable(ViewUtils.dpToPx(
            1.0F, screenInfo.density), 0xE61C1B20, 0xE61C1B20,
            ViewUtils.dpToPx(2.0F, screenInfo.density)));
        container.setPadding(ViewUtils.dpToPx(16.0F, screenInfo.density), 0,
            ViewUtils.dpToPx(16.0F, screenInfo.density), ViewUtils.dpToPx(
                16.0F, screenInfo.density));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(cp);
        //1.1.1.1
        TextView titleView = new TextView(activity);
        LinearLayout.LayoutParams np = new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(48.0F, screenInfo.density));
        ViewUtils.styleTitle(titleView);
        titleView.setTextSize(20F);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("版本更新");
        titleView.setLayoutParams(np);
        //1.1.1.2
        LinearLayout ccontainer = new LinearLayout(activity);
        android.widget.LinearLayout.LayoutParams ccp = new android.widget.LinearLayout.LayoutParams(
            -1, -2);
        ccontainer.setBackgroundDrawable(ViewUtils.createBorderDrawable(ViewUtils.dpToPx(
            1.0F, screenInfo.density), 0xFF2C2B31, 0x66000000,
            ViewUtils.dpToPx(2.0F, screenInfo.density)));
        ccontainer.setOrientation(LinearLayout.VERTICAL);
        ccontainer.setMinimumHeight(ViewUtils.dpToPx(128F, screenInfo.density));
        ccontainer.setPadding(ViewUtils.dpToPx(8.0F, screenInfo.density), ViewUtils.dpToPx(8.0F, screenInfo.density),
            ViewUtils
                .dpToPx(8.0F, screenInfo.density), ViewUtils.dpToPx(8.0F, screenInfo.density));
        ccp.bottomMargin = ViewUtils.dpToPx(12F, screenInfo.density);
        ccontainer.setLayoutParams(ccp);
        //1.1.1.2.1
        messageView = new TextView(activity);
        android.widget.LinearLayout.LayoutParams nstp = new android.widget.LinearLayout.LayoutParams(-1, -2);
        ViewUtils.styleContent(messageView);
        messageView.setTextColor(0xFFCCCCCC);
        messageView.setLayoutParams(nstp);
        ccontainer.addView(messageView);
        //1.1.1.3
        buttonBar = new LinearLayout(activity);
        android.widget.LinearLayout.LayoutParams bbp = new android.widget.LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(44F, screenInfo.density));
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setLayoutParams(bbp);
        //1.1.1.3.1
        cancelButton = new Button(activity);
        // Both buttons carry weight 1, so the row's leftover width is shared evenly; the 12 dp
        // right margin on cancel spaces them apart.
        android.widget.LinearLayout.LayoutParams cbp = new android.widget.LinearLayout.LayoutParams(-2, -1, 1.0F);
        ButtonStyler.style(cancelButton, screenInfo);
        cancelButton.setText("取消");
        cancelButton.setId(BTN_CANCEL_ID);
        cbp.rightMargin = ViewUtils.dpToPx(12F, screenInfo.density);
        cancelButton.setLayoutParams(cbp);
        //1.1.1.3.2
        retryButton = new Button(activity);
        android.widget.LinearLayout.LayoutParams ccbp = new android.widget.LinearLayout.LayoutParams(-2, -1, 1.0F);
        ButtonStyler.style(retryButton, screenInfo);
        retryButton.setText("重试");
        retryButton.setId(BTN_RETRY_ID);
        retryButton.setLayoutParams(ccbp);

        buttonBar.addView(cancelButton);
        buttonBar.addView(retryButton);
        
      //1.1.1.4
        retryBottomButton = new Button(activity);
        // Full-width single retry button, shown instead of the two-button bar when the upgrade is
        // forced.
        android.widget.LinearLayout.LayoutParams cccbp = new android.widget.LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(44F, screenInfo.density));
        ButtonStyler.style(retryBottomButton, screenInfo);
        retryBottomButton.setText("重试");
        retryBottomButton.setId(BTN_BOTTOM_RETRY_ID);
        retryBottomButton.setLayoutParams(cccbp);
        
        container.addView(titleView);
        container.addView(ccontainer);
        container.addView(buttonBar);
        container.addView(retryBottomButton);
        contentLayout.addView(container);
        rootLayout.addView(contentLayout);
        // Applied here so the first layout already uses orientation-dependent margins; it needs
        // contentParams and contentLayout assigned above.
        onScreenChanged();
        
        cancelButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        retryBottomButton.setOnClickListener(this);
        return rootLayout;
    }

    private Button cancelButton;
    
    private Button retryButton;
    private Button retryBottomButton;
    
    private LinearLayout buttonBar;
    
    private TextView messageView;
    
    private LinearLayout rootLayout;
    private RelativeLayout contentLayout;
    private LinearLayout.LayoutParams contentParams;
    
    /**
     * onClick switches on these ids, so they must differ from each other; UpgradeView reuses the
     * first two values for its own buttons.
     */
    private static final int BTN_CANCEL_ID = 1114167;
    private static final int BTN_RETRY_ID = 1114168;
    private static final int BTN_BOTTOM_RETRY_ID = 1114169;

    private static final String TAG = RetryView.class.getName();

    @Override
    public final void onInit()
    {
        super.onInit();
        messageView.setText(presenter2.getNotice());
        
        // Exactly one retry control is visible: forced upgrades lose the cancel button entirely
        // and keep only the bottom retry.
        if (ViewUtils.isForceUpgrade(presenter2.getUpgradeEntity())) {
			buttonBar.setVisibility(View.GONE);
			retryBottomButton.setVisibility(View.VISIBLE);
    	} else {
    		buttonBar.setVisibility(View.VISIBLE);
    		retryBottomButton.setVisibility(View.GONE);
    	}
    }

    /**
     * Shared by every instance: 0.2 is the landscape margin fraction of screen width, 8 the
     * other-orientation margin in dp.
     */
    private static float widthRatio = 0.2F;
    private static int marginDp = 8;

}
