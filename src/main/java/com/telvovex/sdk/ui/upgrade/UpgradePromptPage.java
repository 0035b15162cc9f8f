/*
 * Shows a modal update prompt over a dimmed backdrop and turns the user's choice into the
 * session's install or download calls. createView builds the view tree and the presenter. onEvent
 * fills the message and picks the button layout through onInit, then pushes the page onto the
 * navigator. In a forced upgrade only the single full-width button is shown and back does nothing.
 * Otherwise the later/update row is shown, and back or later posts a 1904 event carrying the
 * upgrade entity and pops the page.
 */
package com.telvovex.sdk.ui.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.telvovex.sdk.ui.upgrade.presenter.UpgradeDialogPresenter;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppUpgradeEntity;

public class UpgradePromptPage extends PresenterPage<UpgradeDialogPresenter> implements OnClickListener {

    private static final String TAG = UpgradePromptPage.class.getName();
    
    /**
     * Fraction of the screen width used as each side margin of the container when the orientation
     * is 2; read by onScreenChanged.
     */
    private static float marginRatio = 0.2F;

    /**
     * Side margin in dp for the container in any other orientation, and the initial margin set in
     * createView.
     */
    private static int marginDp = 8;

    private LinearLayout rootLayout;

    private RelativeLayout container;

    /**
     * Kept as a field so onScreenChanged can change the margins in place and request a new layout
     * without rebuilding the views.
     */
    private LinearLayout.LayoutParams containerParams;

    private TextView messageView;

    /**
     * The two-button row and the single full-width button below are alternatives; onInit makes
     * exactly one of them visible.
     */
    private LinearLayout buttonRow;

    private Button laterButton;

    private Button updateButton;

    private Button updateNowButton;

    public UpgradePromptPage(PageManager pageManager, Activity activity) {
        super(pageManager, activity);
    }


    /**
     * Runs the update action as a chain of checks where the first match wins. If the session's
     * download state has status 1910, it calls installApk and, unless that returns 1909, hands the
     * message to a new RetryView's presenter. Otherwise, with no network, a RetryView gets a fixed
     * no-network message. Otherwise, off Wi-Fi, an UpgradeView gets a confirmation message. Only
     * after all these does it call startUpgrade(false).
     */
    private void close() {
        NoxEvent<KSAppUpgradeEntity> event = ContextHolder.getInstance().getSession().getDownloadState();
        if(event.getStatus() == 1910) {
            event = ContextHolder.getInstance().getSession().installApk();
            if(event.getStatus() != 1909) {
                RetryView view = new RetryView(navigator, activity);
                view.getPresenter().update(presenter2.getUpgradeEntity(), event.getMessage());
            }
            // Returning here means an install attempt never also starts a new download.
            return;
        }  
        
        if(!ViewUtils.isNetworkAvailable(activity)) {
            RetryView view = new RetryView(navigator, activity);
            view.getPresenter().update(presenter2.getUpgradeEntity(), "当前网络不可用，请检查您的网络！");
            return;
        }
        
        // Any connected type other than TYPE_WIFI, such as mobile data, goes to the confirmation
        // view instead of downloading.
        if(ViewUtils.getNetworkType(activity) != ConnectivityManager.TYPE_WIFI) {
            UpgradeView view = new UpgradeView(navigator, activity);
            view.getPresenter().update("目前处于非WiFi网络下，是否继续下载新版本？", presenter2.getUpgradeEntity());
            return;
        }
        LogUtils.debug(TAG, "upgrade");
        // disable() before and enable() after bracket the startUpgrade call; while the page is
        // disabled this method returns without acting.
        if(!isEnabled()) {
            return ;
        }
        disable();
        event = ContextHolder.getInstance().getSession().startUpgrade(false);
        LogUtils.debug(TAG, "upgrade status:"+event.getStatus());
        // Status 1907 leads to an UpgradePage given the upgrade entity; any other status gives a
        // RetryView the event's message.
        if(event.getStatus() == 1907) {
            UpgradePage page = new UpgradePage(navigator, activity);
            page.getPresenter().setUpgradeEntity(presenter2.getUpgradeEntity());
        } else {
            RetryView view = new RetryView(navigator, activity);
            view.getPresenter().update(presenter2.getUpgradeEntity(), event.getMessage());
        }
        // Reached after either branch, so the page is enabled again whatever status startUpgrade
        // returned.
        enable();
    }
    
    /**
     * Sets a 1904 event carrying the upgrade entity on the navigator before popping this page, so
     * the event is already in place when the page is removed.
     */
    private void skipUpdate() {
        NoxEvent event = new NoxEvent(1904);
        event.setObject(presenter2.getUpgradeEntity());
        navigator.setEvent(event);
        navigator.popPage();
    }

    @Override
    protected final View createView(PageManager pageManager, Activity activity) {
        // Created first because onInit, onBackPressed and close all read the presenter through
        // presenter2.
        presenter2 = new UpgradeDialogPresenter(this);
        DrawableLoader.getInstance(activity);
        screenInfo = ScreenMetrics.getInstance(activity);
        rootLayout = new LinearLayout(activity);
        rootLayout
                .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // ARGB 0xCC000000 is black at 204/255, about 80% opacity, dimming whatever lies behind the
        // dialog.
        rootLayout.setBackgroundColor(0xCC000000);
        container = new RelativeLayout(activity);
        containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        containerParams.leftMargin = ViewUtils.dpToPx(marginDp, screenInfo.density);
        containerParams.rightMargin = ViewUtils.dpToPx(marginDp, screenInfo.density);
        container.setLayoutParams(containerParams);
        LinearLayout dialogLayout = new LinearLayout(activity);
        RelativeLayout.LayoutParams dialogLayoutParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Centers the dialog vertically within the container, whose side margins are set by
        // onScreenChanged.
        dialogLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialogLayout.setBackgroundDrawable(ViewUtils.createRoundedBackground(ViewUtils.dpToPx(1.0F, screenInfo.density), 0xE61C1B20,
                0xE61C1B20, ViewUtils.dpToPx(2.0F, screenInfo.density)));
        // No top padding, so the 48 dp headline sits flush with the dialog's top edge.
        dialogLayout.setPadding(ViewUtils.dpToPx(16.0F, screenInfo.density), 0, ViewUtils.dpToPx(16.0F, screenInfo.density),
                ViewUtils.dpToPx(16.0F, screenInfo.density));
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setLayoutParams(dialogLayoutParams);
        TextView headline = new TextView(activity);
        LinearLayout.LayoutParams headlineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(48.0F, screenInfo.density));
        ViewUtils.styleTitle(headline);
        headline.setTextSize(20);
        headline.setGravity(Gravity.CENTER);
        headline.setText("版本更新");
        headline.setLayoutParams(headlineParams);
        LinearLayout infoLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoLayout.setBackgroundDrawable(ViewUtils.createRoundedBackground(ViewUtils.dpToPx(1.0F, screenInfo.density), 0xFF2C2B31,
                0x66000000, ViewUtils.dpToPx(2.0F, screenInfo.density)));
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        // Keeps the message box at least 128 dp tall even when the message is short or empty.
        infoLayout.setMinimumHeight(ViewUtils.dpToPx(128.0F, screenInfo.density));
        infoLayout.setPadding(ViewUtils.dpToPx(8.0F, screenInfo.density), ViewUtils.dpToPx(8.0F, screenInfo.density),
                ViewUtils.dpToPx(8.0F, screenInfo.density), ViewUtils.dpToPx(8.0F, screenInfo.density));
        infoLayoutParams.bottomMargin =  ViewUtils.dpToPx(12.0F, screenInfo.density);
        infoLayout.setLayoutParams(infoLayoutParams);
        messageView = new TextView(activity);
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ViewUtils.styleContent(messageView);
        messageView.setTextColor(0xFFCCCCCC);
        messageView.setLayoutParams(msgParams);
        infoLayout.addView(messageView);
        buttonRow = new LinearLayout(activity);
        LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44.0F, screenInfo.density));
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setLayoutParams(buttonRowParams);
        laterButton = new Button(activity);
        // Width WRAP_CONTENT with weight 1 on both row buttons lets them share the row's width;
        // the 12 dp right margin on this one forms the gap between them.
        LinearLayout.LayoutParams laterButtonParams = new LinearLayout.LayoutParams(
               LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        ViewUtils.ButtonStyler.apply(laterButton, screenInfo);
        laterButton.setText("稍后更新");
        // onClick dispatches on these ids, so each of the three buttons needs a distinct one.
        laterButton.setId(1114167);
        laterButtonParams.rightMargin =  ViewUtils.dpToPx(12.0F, screenInfo.density);
        laterButton.setLayoutParams(laterButtonParams);
        updateButton = new Button(activity);
        LinearLayout.LayoutParams updateNowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        ViewUtils.ButtonStyler.apply(updateButton, screenInfo);
        updateButton.setText("立即更新");
        updateButton.setId(1114168);
        updateButton.setLayoutParams(updateNowParams);
        buttonRow.addView(laterButton);
        buttonRow.addView(updateButton);
        updateNowButton = new Button(activity);
        LinearLayout.LayoutParams updateNowButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44.0F, screenInfo.density));
        ViewUtils.ButtonStyler.apply(updateNowButton, screenInfo);
        updateNowButton.setText("立即更新");
        updateNowButton.setId(1114169);
        updateNowButton.setLayoutParams(updateNowButtonParams);
        dialogLayout.addView(headline);
        dialogLayout.addView(infoLayout);
        dialogLayout.addView(buttonRow);
        // Both the row and the single button are added here; onInit hides whichever one does not
        // apply.
        dialogLayout.addView(updateNowButton);
        container.addView(dialogLayout);
        rootLayout.addView(container);
        // Called only after containerParams and the container exist, since it rewrites those
        // margins. When the orientation is 2, it replaces the 8 dp margin set above.
        onScreenChanged();
        updateButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
        updateNowButton.setOnClickListener(this);
        return rootLayout;
    }

    @Override
    public final Page recreate() {
        // The new page is given this page's presenter reference, so it reads the same upgrade
        // entity and message.
        UpgradePromptPage page = new UpgradePromptPage(navigator, activity);
        page.presenter2 = this.presenter2;
        return page;
    }

    @Override
    public final void onEvent(NoxEvent event) {
        // onInit fills the views and chooses the buttons before the page is pushed onto the
        // navigator.
        super.onEvent(event);
        this.onInit();
        navigator.pushPage(this);
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onBackPressed() {
        // Returns true in every case, so back is always consumed; with a forced upgrade nothing
        // else happens and the prompt stays.
        if(!presenter2.isForceUpgrade()) {
            skipUpdate();
        } 
        return true;
        
    }

    @Override
    public final void onScreenChanged() {
        int layoutMargin = 0;
        if (screenInfo.orientation == 2) {
            // Example: widthPixels 1920 times 0.2 gives a 384 px margin on each side; the int cast
            // drops any fraction.
            layoutMargin = (int)(screenInfo.widthPixels * marginRatio);
        } else {
            layoutMargin = ViewUtils.dpToPx(marginDp,screenInfo.density);
        }
        containerParams.leftMargin = layoutMargin;
        containerParams.rightMargin = layoutMargin;
        // Needed because changing the params object in place does not by itself trigger a new
        // layout pass.
        container.requestLayout();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 1114167 is the later button and skips; 1114168 and 1114169 are the row and
            // full-width update buttons, and both run close(). Any other id does nothing.
            case 1114167:
                skipUpdate();
                break;
            case 1114168:
                close();
                break;
            case 1114169:
                close();
                break;
        }
    }

    @Override
    public final void onInit() {
        super.onInit();
        // Must run after createView, since it uses the views built there; the force flag and the
        // message text both come from the presenter.
        if(presenter2.isForceUpgrade()) {
            buttonRow.setVisibility(View.GONE);
            updateNowButton.setVisibility(View.VISIBLE);
        } else {
            buttonRow.setVisibility(View.VISIBLE);
            updateNowButton.setVisibility(View.GONE);
        }
        this.messageView.setText(presenter2.getUpgradeMessage());
    }
    
    

}
