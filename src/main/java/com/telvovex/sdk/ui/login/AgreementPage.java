/*
 * Builds a full-screen page that shows the user agreement text under a title bar with a back
 * button. createView first makes an AgreementPresenter and reads the screen metrics. It then
 * stacks the TitleBar and a ScrollView, which holds a padded TextView filled from the presenter's
 * agreement text, inside a vertical LinearLayout. recreate returns a new page bound to the same
 * navigator and activity.
 */
package com.telvovex.sdk.ui.login;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.user.presenter.AgreementPresenter;
import com.telvovex.sdk.ui.widget.TitleBar;

public class AgreementPage extends Page<AgreementPresenter> {

    static {
        AgreementPage.class.getName();
    }

    /**
     * Holds the agreement text supplied by the presenter. It sits inside the ScrollView, so long
     * text scrolls instead of being cut off.
     */
    private TextView contentText;
    private ScreenMetrics screen;

    public AgreementPage(PageManager launcher, Activity activity) {
        super(launcher, activity);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected final View createView(PageManager launcher, Activity activity) {
        // The presenter must exist before the text view below asks it for getAgreementText.
        this.presenter = new AgreementPresenter(this);
        // screen must be set here because the 16dp padding below is converted with its density.
        screen = ScreenMetrics.getInstance(activity);
        DrawableLoader.getInstance(activity);
        LayoutParams params;

        // root布局
        LinearLayout root = new LinearLayout(activity);
        // -1 is MATCH_PARENT, so the root fills the activity in both directions.
        params = new LayoutParams(-1, -1);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(-115598560);
        root.setLayoutParams(params);

        // 标题
        TitleBar titleBar = new TitleBar(activity, ViewUtils.Theme.DEFAULT);
        // Back and title actions from the bar are routed to the page manager.
        titleBar.setCallback(launcher);
        titleBar.addBackButton();
        titleBar.setLoadingTitle("\u6668\u661f\u7528\u6237\u670d\u52a1\u534f\u8bae");
        titleBar.attachViews();

        // 内容布局
        ScrollView scrollView = new ScrollView(activity);
        // The scroll view matches the parent's width (-1) and wraps its content's height (-2).
        params = new LayoutParams(-1, -2);
        scrollView.setLayoutParams(params);

        contentText = new TextView(activity);
        params = new LayoutParams(-1, -2);
        contentText.setPadding(ViewUtils.dpToPx(16, screen.density),
                ViewUtils.dpToPx(16, screen.density),
                ViewUtils.dpToPx(16, screen.density),
                ViewUtils.dpToPx(16, screen.density));
        contentText.setTextColor(0xff999999);
        contentText.setTextSize(16f);
        contentText.setText(presenter.getAgreementText());
        contentText.setLayoutParams(params);

        scrollView.addView(contentText);

        // Adding order fixes the layout: title bar on top, scrolling text below it.
        root.addView(titleBar);
        root.addView(scrollView);

        return root;
    }

    @Override
    public final Page recreate() {
        return new AgreementPage(navigator, activity);
    }
}
