/*
 * Shows a dialog saying the new version has finished downloading and lets the user install it or
 * cancel. createView builds the same layout as the update prompt, with a fixed message. onEvent
 * pushes the page and then runs onInit, which picks the two-button row or the single install
 * button from ViewUtils.isForceUpgrade on the presenter's upgrade entity. Both install buttons
 * call the session's installApk, and on any status other than 1909 they pass its message to a
 * RetryView presenter. Cancel and back run close(), which posts a 1904 event and exits the
 * navigator unless the upgrade is forced.
 */
package com.telvovex.sdk.ui.upgrade;

import android.app.Activity;
import android.content.Intent;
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
import com.telvovex.sdk.ui.upgrade.presenter.UpgradeEntityPresenter;
import com.miralor.client.entity.KSAppUpgradeEntity;

public class UpgradeReadyPage extends PresenterPage<UpgradeEntityPresenter> implements OnClickListener  {

    /**
     * Fraction of the screen width used as each side margin when the orientation is 2; read by
     * onScreenChanged.
     */
    private static float marginRatio = 0.2F;

    /**
     * Side margin in dp in any other orientation, also applied first in createView.
     */
    private static int marginDp = 8;

    private LinearLayout rootLayout;

    private RelativeLayout container;

    /**
     * Held so onScreenChanged can update the margins in place.
     */
    private LinearLayout.LayoutParams containerParams;

    private TextView messageView;

    /**
     * Shown for a normal upgrade; for a forced one onInit hides it and shows installOnlyButton
     * instead.
     */
    private LinearLayout buttonRow;

    private Button cancelButton;

    private Button installButton;

    private Button installOnlyButton;

    public UpgradeReadyPage(PageManager pageManager, Activity activity) {
        super(pageManager, activity);
    }


    /**
     * For a forced upgrade this does nothing, so cancel and back leave the dialog up. Otherwise
     * the 1904 event with the entity is set before exit() is called on the navigator, unlike the
     * prompt page, which pops the page instead.
     */
    private void close() {
        KSAppUpgradeEntity upgradeEntity = presenter2.getUpgradeEntity();
        if(!ViewUtils.isForceUpgrade(upgradeEntity)) {
            NoxEvent event = new NoxEvent(1904);
            event.setObject(presenter2.getUpgradeEntity());
            navigator.setEvent(event);
            navigator.exit();
        }
        
    }
    
    /**
     * Status 1909 leads to no action here; every other status passes the event's message to a new
     * RetryView's presenter together with the upgrade entity.
     */
    private void showUpgradeResult() {
        NoxEvent<KSAppUpgradeEntity> event = ContextHolder.getInstance().getSession().installApk();
        if(event.getStatus() != 1909) {
            RetryView view = new RetryView(navigator, activity);
            view.getPresenter().update(presenter2.getUpgradeEntity(), event.getMessage());
        }
    }
    
    @Override
    protected final View createView(PageManager pageManager, Activity activity) {
        // Created first because onInit and close read the upgrade entity through presenter2.
        presenter2 = new UpgradeEntityPresenter(this);
        DrawableLoader.getInstance(activity);
        screenInfo = ScreenMetrics.getInstance(activity);
        rootLayout = new LinearLayout(activity);
        rootLayout
                .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Semi-transparent black backdrop, 204/255 alpha, covering the whole root.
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
        // Centers the dialog vertically in the container, whose side margins onScreenChanged
        // adjusts.
        dialogLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialogLayout.setBackgroundDrawable(ViewUtils.createRoundedBackground(ViewUtils.dpToPx(1.0F, screenInfo.density), 0xE61C1B20,
                0xE61C1B20, ViewUtils.dpToPx(2.0F, screenInfo.density)));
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
        // Minimum 128 dp height keeps the message box the same size as on the prompt page.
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
        // The message is fixed here, whereas the prompt page sets its text in onInit from the
        // presenter.
        messageView.setText("新版本已经下载完成，请立即安装。");
        messageView.setLayoutParams(msgParams);
        infoLayout.addView(messageView);
        buttonRow = new LinearLayout(activity);
        LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44.0F, screenInfo.density));
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setLayoutParams(buttonRowParams);
        cancelButton = new Button(activity);
        // Equal weights split the row between cancel and install, and the 12 dp right margin on
        // cancel forms the gap.
        LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(
               LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        ViewUtils.ButtonStyler.apply(cancelButton, screenInfo);
        cancelButton.setText("取消");
        // These ids only need to be unique within this page for onClick's switch to tell the
        // buttons apart.
        cancelButton.setId(1114167);
        cancelButtonParams.rightMargin =  ViewUtils.dpToPx(12.0F, screenInfo.density);
        cancelButton.setLayoutParams(cancelButtonParams);
        installButton = new Button(activity);
        LinearLayout.LayoutParams installParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        ViewUtils.ButtonStyler.apply(installButton, screenInfo);
        installButton.setText("安装");
        installButton.setId(1114168);
        installButton.setLayoutParams(installParams);
        buttonRow.addView(cancelButton);
        buttonRow.addView(installButton);
        installOnlyButton = new Button(activity);
        LinearLayout.LayoutParams installOnlyButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44.0F, screenInfo.density));
        ViewUtils.ButtonStyler.apply(installOnlyButton, screenInfo);
        installOnlyButton.setText("安装");
        installOnlyButton.setId(1114169);
        installOnlyButton.setLayoutParams(installOnlyButtonParams);
        dialogLayout.addView(headline);
        dialogLayout.addView(infoLayout);
        dialogLayout.addView(buttonRow);
        // Both alternatives are added; onInit hides one.
        dialogLayout.addView(installOnlyButton);
        container.addView(dialogLayout);
        rootLayout.addView(container);
        // Runs after the container and its params exist, since it rewrites their margins.
        onScreenChanged();
        cancelButton.setOnClickListener(this);
        installButton.setOnClickListener(this);
        installOnlyButton.setOnClickListener(this);
        return rootLayout;
    }

    @Override
    public final Page recreate() {
        UpgradeReadyPage page = new UpgradeReadyPage(navigator, activity);
        // The presenter reference is copied to the new page, so it keeps the same upgrade entity.
        page.presenter2 = this.presenter2;
        return page;
    }

    @Override
    public final void onEvent(NoxEvent event) {
        // The page is pushed first and onInit runs afterwards; the event is not passed to
        // super.onEvent here.
        navigator.pushPage(this);
        this.onInit();
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onBackPressed() {
        // Always consumes back; close() decides whether anything else happens.
        close();
        return true;
    }

    @Override
    public final void onScreenChanged() {
        int layoutMargin = 0;
        if (screenInfo.orientation == 2) {
            // Example: widthPixels 2400 times 0.2 gives a 480 px margin on each side.
            layoutMargin = (int)(screenInfo.widthPixels * marginRatio);
        } else {
            layoutMargin = ViewUtils.dpToPx(marginDp,screenInfo.density);
        }
        containerParams.leftMargin = layoutMargin;
        containerParams.rightMargin = layoutMargin;
        // Changing the params object in place needs this call to take effect.
        container.requestLayout();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 1114167 is cancel and runs close(); 1114168 and 1114169 are the row and full-width
            // install buttons, and both try the install. Any other id does nothing.
            case 1114167:
                close();
                break;
            case 1114168:
                showUpgradeResult();
                break;
            case 1114169:
                showUpgradeResult();
                break;
        }
    }

    @Override
    public final void onInit() {
        super.onInit();
        KSAppUpgradeEntity upgradeEntity = presenter2.getUpgradeEntity();
        // The force decision comes from ViewUtils.isForceUpgrade on the entity rather than a
        // presenter flag, and the message text is left as set in createView.
        if(ViewUtils.isForceUpgrade(upgradeEntity)) {
            buttonRow.setVisibility(View.GONE);
            installOnlyButton.setVisibility(View.VISIBLE);
        } else {
            buttonRow.setVisibility(View.VISIBLE);
            installOnlyButton.setVisibility(View.GONE);
        }
    }
    
    

}
