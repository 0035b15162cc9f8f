/*
 * Shows the upgrade notice dialog asking whether to continue downloading, and keeps its message in
 * step with network changes. createView builds the widgets, an UpgradeNoticePresenter and a
 * NetworkChangeReceiver whose NetworkStateListener rewrites messageView. onEvent fills the notice,
 * pushes the page and registers that receiver for connectivity broadcasts, and onDestroy
 * unregisters it. Continue starts the upgrade and opens UpgradePage or RetryView from the returned
 * status; cancel or back either re-prompts a forced upgrade or posts an exit event.
 */
package com.telvovex.sdk.ui.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.telvovex.sdk.ui.common.receiver.NetworkChangeReceiver;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.display.ViewUtils.ButtonStyler;
import com.telvovex.sdk.ui.upgrade.presenter.UpgradeNoticePresenter;
import com.telvovex.sdk.utils.LogUtils;

public class UpgradeView
    extends PresenterPage<UpgradeNoticePresenter>
    implements View.OnClickListener
{

    public UpgradeView(PageManager pageManager, Activity activity)
    {
        super(pageManager, activity);
    }

    @Override
    public final void onEvent(NoxEvent event)
    {
        // The presenter's notice is set first; later connectivity broadcasts overwrite it through
        // NetworkStateListener.
        onInit();
        navigator.pushPage(this);
        IntentFilter intentfilter = new IntentFilter();
        // This action string is the value of ConnectivityManager.CONNECTIVITY_ACTION.
        intentfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        activity.registerReceiver(networkReceiver, intentfilter);
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode,
            Intent data)
    {
        return super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onBackPressed() {
    	close();
    	return true;
    }

    @Override
    public final void onDestroy()
    {
    	LogUtils.debug(TAG, "onDestroy");
    	// Unregistering expects the receiver registered in onEvent; Android throws
    	// IllegalArgumentException for a receiver that is not registered.
    	activity.unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public final void onScreenChanged()
    {
        // Same sizing as RetryView: landscape uses a fifth of the width (1080 px wide gives 216 px
        // per side), otherwise marginDp converted to pixels.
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
        switch (view.getId()) {
            case BTN_CANCEL_ID:
            	close();
                break;
            case BTN_CONTINUE_ID:
            	// disable and enable bracket the synchronous startUpgrade call, so a click
            	// arriving while the page is disabled does nothing.
            	if (isEnabled()) {
            		disable();

            		NoxEvent event = ContextHolder.getInstance().getSession().startUpgrade(false);
            		
            		LogUtils.debug(TAG, "upgrade status:" + event.getStatus());
            		// Status 1907 passes the entity to UpgradePage; every other status opens
            		// RetryView with the event's message and the same entity.
            		if (event.getStatus() == 1907) {
            			new UpgradePage(navigator, activity).getPresenter().setUpgradeEntity(presenter2.getUpgradeEntity());
            		} else {
            			new RetryView(navigator, activity).getPresenter().update(presenter2.getUpgradeEntity(),
            					event.getMessage());
            		}
            		enable();
            	}
                break;
        }
    }

    @Override
    public final Page recreate()
    {
    	UpgradeView view = new UpgradeView(navigator, activity);
        // Reuses this page's presenter object, so the recreated dialog keeps the same entity and
        // notice.
        view.presenter2 = presenter2;
        return view;
    }

    @Override
    protected final View createView(PageManager pageManager, Activity activity)
    {
        // presenter2 and networkReceiver are assigned only here; onEvent, onInit and onDestroy
        // rely on them.
        presenter2 = new UpgradeNoticePresenter(this);
        DrawableLoader.getInstance(activity);
        screenInfo = ScreenMetrics.getInstance(activity);

        networkReceiver = new NetworkChangeReceiver();
        // The listener reaches this page's activity and messageView directly.
        networkReceiver.setListener(new NetworkStateListener(this));

        // 1.
        rootLayout = new LinearLayout(activity);
        android.widget.LinearLayout.LayoutParams rp = new android.widget.LinearLayout.LayoutParams(
            -1, -1);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(0xCC000000);
        rootLayout.setLayoutParams(rp);

        // 1.1
        contentLayout = new RelativeLayout(activity);
        contentParams = new android.widget.LinearLayout.LayoutParams(
            -1, -1);
        // Provisional margins; onScreenChanged at the end of createView replaces them for the
        // current orientation.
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
            ViewUtils.dpToPx(8.0F, screenInfo.density), ViewUtils.dpToPx(
                8.0F, screenInfo.density));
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
        // Weight 1 on both buttons shares the row's leftover width evenly; cancel's 12 dp right
        // margin separates them.
        android.widget.LinearLayout.LayoutParams cbp = new android.widget.LinearLayout.LayoutParams(-2, -1, 1.0F);
        ButtonStyler.style(cancelButton, screenInfo);
        cancelButton.setText("取消");
        cancelButton.setId(BTN_CANCEL_ID);
        cbp.rightMargin = ViewUtils.dpToPx(12F, screenInfo.density);
        cancelButton.setLayoutParams(cbp);
        //1.1.1.3.2
        continueButton = new Button(activity);
        android.widget.LinearLayout.LayoutParams ccbp = new android.widget.LinearLayout.LayoutParams(-2, -1, 1.0F);
        ButtonStyler.style(continueButton, screenInfo);
        continueButton.setText("继续");
        continueButton.setId(BTN_CONTINUE_ID);
        continueButton.setLayoutParams(ccbp);

        buttonBar.addView(cancelButton);
        buttonBar.addView(continueButton);
        
        container.addView(titleView);
        container.addView(ccontainer);
        container.addView(buttonBar);
        contentLayout.addView(container);
        rootLayout.addView(contentLayout);
        // Applies orientation margins before the first layout; contentParams and contentLayout
        // must already be set.
        onScreenChanged();
    	
        cancelButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        return rootLayout;
    }

    private void close() {
        // A forced upgrade cannot be dismissed: the stack is cleared and an UpgradePromptPage is
        // built with the same entity. Otherwise an event with code 1904 carrying the entity is set
        // on the navigator before exiting, the same exit path RetryView uses.
        if (ViewUtils.isForceUpgrade(presenter2.getUpgradeEntity())) {
        	navigator.clearPages();

            UpgradePromptPage view;
            view = new UpgradePromptPage(navigator, activity);
            view.getPresenter().setUpgradeEntity(presenter2.getUpgradeEntity());
        } else {
        	NoxEvent event = new NoxEvent(1904);
            event.setObject(presenter2.getUpgradeEntity());

            navigator.setEvent(event);
            navigator.exit();
        }
    }

    @Override
    public final void onInit()
    {
        super.onInit();
        // NetworkStateListener may replace this text later while the receiver is registered.
        messageView.setText(presenter2.getNotice());
    }

    private static final String TAG = UpgradeView.class.getName();

    /**
     * onClick switches on these ids, so they must differ; the values match RetryView's cancel and
     * retry ids.
     */
    private static final int BTN_CANCEL_ID = 1114167;
    private static final int BTN_CONTINUE_ID = 1114168;

    private LinearLayout buttonBar;
    private Button cancelButton;
    private Button continueButton;
    /**
     * Package-private: NetworkStateListener in this package writes network messages into it.
     */
    TextView messageView;
    private NetworkChangeReceiver networkReceiver;
    private LinearLayout rootLayout;
    private RelativeLayout contentLayout;
    private LinearLayout.LayoutParams contentParams;
    /**
     * Shared across instances: landscape margin fraction of screen width and other-orientation
     * margin in dp.
     */
    private static float widthRatio = 0.2F;
    private static int marginDp = 8;

}
