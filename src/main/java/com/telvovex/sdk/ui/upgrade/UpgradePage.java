/*
 * Shows a full-screen download-progress dialog for an app upgrade and lets the user cancel it.
 * createView builds the view tree and wires a presenter, a handler and a connectivity receiver.
 * onEvent then pushes the page, resets the display, starts a once-per-second UpgradeProgressTask
 * through the handler and registers the receiver, and onDestroy undoes the last two. The progress
 * task and NetworkChangeListener write directly to the package-private text views, progress bar
 * and handler. Cancelling by button or back key either rebuilds an upgrade prompt or exits with an
 * event, depending on whether the upgrade is forced.
 */
package com.telvovex.sdk.ui.upgrade;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import com.telvovex.sdk.ui.upgrade.presenter.DownloadProgressPresenter;
import com.telvovex.sdk.ui.widget.RoundProgressBar;
import com.telvovex.sdk.utils.LogUtils;

import java.lang.ref.WeakReference;

public class UpgradePage extends PresenterPage<DownloadProgressPresenter> implements OnClickListener {

    static final String TAG = UpgradePage.class.getName();

    /**
     * Landscape side margin as a fraction of screen width; portrait uses marginDp instead, as
     * applied in onScreenChanged.
     */
    private static float marginRatio = 0.2f;
    private static int marginDp = 8;

    private LinearLayout rootLayout;
    private RelativeLayout contentContainer;
    private LinearLayout.LayoutParams contentParams;

    TextView statusText;
    RoundProgressBar progressBar;
    TextView speedText;
    TextView sizeText;
    private Button cancelButton;

    private Runnable progressTask;

    Handler handler;

    private NetworkChangeReceiver networkReceiver;

    public UpgradePage(PageManager navigator, Activity activity) {
        super(navigator, activity);
    }

    /**
     * The task is created once and reused so that onDestroy removes the very Runnable that onEvent
     * and the task itself posted; removeCallbacks would not match a new instance.
     */
    private Runnable getProgressTask() {
        if (progressTask == null) {
            progressTask = new UpgradeProgressTask(this);
        }
        return progressTask;
    }

    @Override
    protected final View createView(PageManager navigator, Activity activity) {
        // The presenter is created fresh here, and NetworkChangeListener and UpgradeProgressTask
        // later read and update it through presenter2.
        presenter2 = new DownloadProgressPresenter(this);
        DrawableLoader.getInstance(activity);
        // Every dp conversion below uses this cached snapshot's density.
        screenInfo = ScreenMetrics.getInstance(activity);
        // RefreshHandler relies on the no-argument Handler constructor, which binds to the looper
        // of the thread running createView, so posted progress tasks run on that thread.
        handler = new RefreshHandler(this);
        networkReceiver = new NetworkChangeReceiver();
        networkReceiver.setListener(new NetworkChangeListener(this));

        rootLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(0xcc000000);
        rootLayout.setLayoutParams(params);

        contentContainer = new RelativeLayout(activity);
        contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // These are only starting margins; onScreenChanged at the end of createView overwrites
        // them according to orientation.
        contentParams.leftMargin = ViewUtils.dpToPx(marginDp, screenInfo.density);
        contentParams.rightMargin = ViewUtils.dpToPx(marginDp, screenInfo.density);
        contentContainer.setLayoutParams(contentParams);

        LinearLayout infoContainer = new LinearLayout(activity);
        RelativeLayout.LayoutParams pparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The card is centred both ways inside the relative container, which fills the dimmed root
        // layout.
        pparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        infoContainer.setBackgroundDrawable(ViewUtils.roundRectDrawable(ViewUtils.dpToPx(1f, screenInfo.density),
                0xe61c1b20, 0xe61c1b20, ViewUtils.dpToPx(2f, screenInfo.density)));
        infoContainer.setPadding(ViewUtils.dpToPx(16f, screenInfo.density), 0,
                ViewUtils.dpToPx(16f, screenInfo.density), ViewUtils.dpToPx(16f, screenInfo.density));
        infoContainer.setOrientation(LinearLayout.VERTICAL);
        infoContainer.setLayoutParams(pparams);

        // title
        TextView titleText = new TextView(activity);
        LinearLayout.LayoutParams tparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(48f, screenInfo.density));
        ViewUtils.styleTitleText(titleText);
        titleText.setTextSize(20f);
        titleText.setGravity(Gravity.CENTER);
        titleText.setText("版本更新");
        titleText.setLayoutParams(tparams);

        // versionLayout
        LinearLayout versionLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        versionLayout.setBackgroundDrawable(ViewUtils.roundRectDrawable(ViewUtils.dpToPx(1f, screenInfo.density),
                0xff2c2b31, 0x66000000, ViewUtils.dpToPx(2f, screenInfo.density)));
        versionLayout.setOrientation(LinearLayout.VERTICAL);
        versionLayout.setMinimumHeight(ViewUtils.dpToPx(128f, screenInfo.density));
        versionLayout.setPadding(ViewUtils.dpToPx(8f, screenInfo.density), ViewUtils.dpToPx(8f, screenInfo.density),
                ViewUtils.dpToPx(8f, screenInfo.density), ViewUtils.dpToPx(8f, screenInfo.density));
        vparams.bottomMargin = ViewUtils.dpToPx(12f, screenInfo.density);
        versionLayout.setLayoutParams(vparams);
        statusText = new TextView(activity);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ViewUtils.styleContentText(statusText);
        statusText.setTextColor(Color.LTGRAY);
        statusText.setLayoutParams(params3);


        progressBar = new RoundProgressBar(activity, 0xff41ba47, 0xff333333,
                ViewUtils.dpToPx(4f, screenInfo.density));
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params4.topMargin = ViewUtils.dpToPx(8f, screenInfo.density);
        params4.bottomMargin = ViewUtils.dpToPx(4f, screenInfo.density);
        progressBar.setLayoutParams(params4);

        LinearLayout infoLayout2 = new LinearLayout(activity);
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(40f, screenInfo.density));
        infoLayout2.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
        infoLayout2.setLayoutParams(params5);

        speedText = new TextView(activity);
        // With weight 1 the speed label takes whatever width the wrap-content size label leaves,
        // which pushes the size label to the right end of the row.
        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        ViewUtils.ButtonStyler.styleLabel(speedText);
        speedText.setText("--MB/s");
        speedText.setLayoutParams(params6);


        sizeText = new TextView(activity);
        LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ViewUtils.ButtonStyler.styleLabel(sizeText);
        sizeText.setText("--MB/--MB");
        sizeText.setLayoutParams(params7);

        infoLayout2.addView(speedText);
        infoLayout2.addView(sizeText);

        versionLayout.addView(statusText);
        versionLayout.addView(progressBar);
        versionLayout.addView(infoLayout2);

        cancelButton = new Button(activity);
        LinearLayout.LayoutParams params12 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44f, screenInfo.density));
        ViewUtils.ButtonStyler.styleButton(cancelButton, screenInfo);
        cancelButton.setText("取消");
        // onClick matches on this id, so the two constants must stay equal.
        cancelButton.setId(1114167);
        cancelButton.setLayoutParams(params12);

        infoContainer.addView(titleText);
        infoContainer.addView(versionLayout);
        infoContainer.addView(cancelButton);

        contentContainer.addView(infoContainer);

        rootLayout.addView(contentContainer);
        // Applies the orientation-dependent margins before the view is returned.
        onScreenChanged();

        cancelButton.setOnClickListener(this);
        return rootLayout;
    }

    @Override
    public final Page recreate() {
        // The replacement page gets this page's presenter, so the upgrade entity and download
        // state carry over.
        UpgradePage next = new UpgradePage(navigator, activity);
        next.presenter2 = presenter2;
        return next;
    }

    @Override
    public final void onEvent(NoxEvent event) {
        // The page is pushed and reset before the first poll, which is scheduled one second later.
        navigator.pushPage(this);
        onInit();
        handler.postDelayed(getProgressTask(), 1000);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver registered here is unregistered in onDestroy and forwards connectivity
        // changes to NetworkChangeListener.
        activity.registerReceiver(networkReceiver, filter);
    }

    @Override
    public final boolean onBackPressed() {
        cancelUpgrade();
        return true;
    }

    @Override
    public final void onDestroy() {
        LogUtils.debug(TAG, "onDestroy");
        activity.unregisterReceiver(networkReceiver);
        // The task reposts itself, so removing it here is what ends the one-second polling loop.
        handler.removeCallbacks(getProgressTask());
        super.onDestroy();
    }

    @Override
    public final void onScreenChanged() {
        // landscape uses a margin proportional to the screen width
        int margin = 0;
        if (screenInfo.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // For example, a landscape screen 1920 px wide gets 384 px on each side, while
            // portrait gets a fixed 8 dp.
            margin = (int) (screenInfo.widthPixels * marginRatio);
        } else {
            margin = ViewUtils.dpToPx(marginDp, screenInfo.density);
        }
        contentParams.leftMargin = margin;
        contentParams.rightMargin = margin;
        // Margins are changed in place on the existing params, so a layout request is needed for
        // them to take effect.
        contentContainer.requestLayout();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case 1114167:
                cancelUpgrade();
                break;

            default:
                break;
        }
    }

    private void cancelUpgrade() {
        // The page is disabled before acting and enabled again afterwards, so a second tap or back
        // press that arrives while isEnabled is false is ignored.
        if (isEnabled()) {
            disable();
            // For a forced upgrade every page is cleared and an UpgradePromptPage is built with
            // the same upgrade entity. Otherwise an event 1904 carrying the entity is handed to
            // the navigator before it exits. Both branches tell the session to cancel the upgrade.
            if (ViewUtils.isForceUpgrade(presenter2.getUpgradeEntity())) {
                navigator.clearPages();
                new UpgradePromptPage(navigator, activity).getPresenter().setUpgradeEntity(presenter2.getUpgradeEntity());
                LogUtils.debug(TAG, "cancelUpgrade");
                ContextHolder.getInstance().getSession().cancelUpgrade();
            } else {
                NoxEvent event = new NoxEvent(1904);
                event.setObject(presenter2.getUpgradeEntity());
                navigator.setEvent(event);
                navigator.exit();
                LogUtils.debug(TAG, "cancelUpgrade");
                ContextHolder.getInstance().getSession().cancelUpgrade();
            }
            enable();
        }
    }

    @Override
    public final void onInit() {
        statusText.setText("新版本下载中，请耐心等待...");
        // The bar is reset to 0 each time onEvent shows the page.
        progressBar.setProgress(0);
    }

    static final class RefreshHandler extends Handler {

        public RefreshHandler(UpgradePage page) {
            WeakReference<UpgradePage> mPage = new WeakReference<>(page);
        }
    }

}
