/*
 * Shows a centred card with an account line, fixed advice about changing the password and binding
 * a phone, and two buttons of equal width. createView builds the view tree and registers both
 * buttons with onClick, which tells them apart by view id. The bind button opens an SdkDialog that
 * exits only on status 0; the play button exits at once. After either exit the float ball is
 * shown. onEvent pushes the page and calls onInit, which shows the account's name and password
 * only for a new user with a non-null user. onScreenChanged rewrites the side margins of the
 * shared containerParams, so it depends on createView having built them.
 */
package com.telvovex.sdk.ui.login;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.ui.common.dialog.SdkDialog;
import com.telvovex.sdk.ui.common.launch.UiLauncher;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.common.page.PresenterPage;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.user.presenter.UserEditPresenter;

public class FastPlayPage extends PresenterPage<UserEditPresenter> implements View.OnClickListener {
    /**
     * Share of the screen width used for each side margin when orientation is 2. It is static and
     * not final, so it applies to every instance.
     */
    private static float widthRatio = 0.2F;
    /**
     * Side margin in dp used when orientation is not 2; createView also uses it for the first
     * layout.
     */
    private static int marginDp = 8;
    /**
     * The RelativeLayout that holds the card; onScreenChanged asks it to lay out again after the
     * margins change.
     */
    private RelativeLayout container;
    private Button bindButton;
    private Button playButton;
    /**
     * Kept as a field because onScreenChanged changes its margins in place on every screen change.
     */
    private LinearLayout.LayoutParams containerParams;
    /**
     * Hidden or shown by onInit depending on whether the presenter reports a new user.
     */
    private TextView accountView;

    public FastPlayPage(PageManager pageManager, Activity activity) {
        super(pageManager, activity);
    }

    @Override
    protected final View createView(PageManager pageManager, Activity activity) {
        // The presenter is created inside createView; recreate later copies it into the
        // replacement page.
        presenter2 = new UserEditPresenter(this);
        DrawableLoader.getInstance(activity);
        screenInfo = ScreenMetrics.getInstance(activity);
        LinearLayout root = new LinearLayout(activity);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(-1, -1);
        root.setOrientation(1);
        root.setBackgroundColor(-872415232);
        root.setLayoutParams(rootParams);
        container = new RelativeLayout(activity);
        containerParams = new LinearLayout.LayoutParams(-1, -1);
        // Initial margins match the portrait rule; the onScreenChanged call at the end of
        // createView replaces them for the current orientation.
        containerParams.leftMargin = ViewUtils.dpToPx(marginDp, screenInfo.density);
        containerParams.rightMargin = ViewUtils.dpToPx(marginDp, screenInfo.density);
        container.setLayoutParams(containerParams);
        LinearLayout card = new LinearLayout(activity);
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(-1, -2);
        // CENTER_IN_PARENT rule, so the card stays vertically and horizontally centred whatever
        // margins the container gets.
        cardParams.addRule(13);
        card.setBackgroundDrawable(
                ViewUtils.createBackground(ViewUtils.dpToPx(1.0F, screenInfo.density), -434365664, -434365664,
                        ViewUtils.dpToPx(2.0F, screenInfo.density)));
        card.setPadding(ViewUtils.dpToPx(16.0F, screenInfo.density), 0,
                ViewUtils.dpToPx(16.0F, screenInfo.density), ViewUtils.dpToPx(16.0F, screenInfo.density));
        card.setOrientation(1);
        card.setLayoutParams(cardParams);
        TextView titleView = new TextView(activity);
        LinearLayout.LayoutParams titleParams =
                new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(48.0F, screenInfo.density));
        ViewUtils.styleTitle(titleView);
        titleView.setTextSize(20.0F);
        titleView.setGravity(17);
        titleView.setText("");
        titleView.setLayoutParams(titleParams);
        LinearLayout descriptionBox = new LinearLayout(activity);
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(-1, -2);
        // Keeps the text box at least 128 dp tall even when the account line is hidden.
        descriptionBox.setMinimumHeight(ViewUtils.dpToPx(128.0F, screenInfo.density));
        descriptionBox.setBackgroundDrawable(
                ViewUtils.createBackground(ViewUtils.dpToPx(1.0F, screenInfo.density), -13882575, 1711276032,
                        ViewUtils.dpToPx(2.0F, screenInfo.density)));
        descriptionBox.setOrientation(1);
        descriptionBox.setPadding(ViewUtils.dpToPx(8.0F, screenInfo.density),
                ViewUtils.dpToPx(8.0F, screenInfo.density), ViewUtils.dpToPx(8.0F, screenInfo.density),
                ViewUtils.dpToPx(8.0F, screenInfo.density));
        descriptionParams.bottomMargin = ViewUtils.dpToPx(12.0F, screenInfo.density);
        descriptionBox.setLayoutParams(descriptionParams);
        accountView = new TextView(activity);
        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(-1, -2);
        accountParams.bottomMargin = ViewUtils.dpToPx(8.0F, screenInfo.density);
        ViewUtils.styleBody(accountView);
        accountView.setTextColor(-3355444);
        accountView.setLineSpacing(0.0F, 1.3F);
        // setTextIsSelectable exists only from API level 11, so older devices skip it and the text
        // cannot be selected there.
        if (Build.VERSION.SDK_INT >= 11) {
            // Lets the user select and copy the account text that onInit writes here.
            accountView.setTextIsSelectable(true);
        }
        accountView.setLayoutParams(accountParams);
        TextView descriptionView = new TextView(activity);
        LinearLayout.LayoutParams descriptionViewParams = new LinearLayout.LayoutParams(-1, -2);
        ViewUtils.styleBody(descriptionView);
        descriptionView.setTextColor(-2209214);
        descriptionView.setText(
                "可通过“改密码”功能设置新密码。\n为便于找回密码并提高账户安全性，建议您绑定手机号。");
        descriptionView.setLayoutParams(descriptionViewParams);
        descriptionBox.addView(accountView);
        descriptionBox.addView(descriptionView);
        LinearLayout buttonRow = new LinearLayout(activity);
        LinearLayout.LayoutParams buttonRowParams =
                new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(44.0F, screenInfo.density));
        buttonRow.setOrientation(0);
        buttonRow.setLayoutParams(buttonRowParams);
        bindButton = new Button(activity);
        // Width wrap_content with weight 1. Both buttons get the same weight, so they share the
        // row's width equally; the bind button's 12 dp right margin forms the gap.
        LinearLayout.LayoutParams bindParams = new LinearLayout.LayoutParams(-2, -1, 1.0F);
        ViewUtils.ButtonStyler.apply(this.bindButton, this.screenInfo);
        bindButton.setText("");
        // This id is the key that onClick switches on, so it must match the case label there.
        bindButton.setId(1114114);
        bindParams.rightMargin = ViewUtils.dpToPx(12.0F, screenInfo.density);
        bindButton.setLayoutParams(bindParams);
        playButton = new Button(activity);
        LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(-2, -1, 1.0F);
        ViewUtils.ButtonStyler.apply(this.playButton, this.screenInfo);
        playButton.setText("");
        // Must match the second case label in onClick; a mismatch would make the tap do nothing.
        playButton.setId(1114115);
        playButton.setLayoutParams(playParams);
        buttonRow.addView(bindButton);
        buttonRow.addView(playButton);
        card.addView(titleView);
        card.addView(descriptionBox);
        card.addView(buttonRow);
        container.addView(card);
        root.addView(container);
        bindButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        // containerParams and container already exist at this point, so the margins can be
        // adjusted for the current orientation.
        onScreenChanged();
        return root;
    }

    @Override
    public final Page recreate() {
        FastPlayPage page = new FastPlayPage(navigator, activity);
        // Hands the same presenter to the new page so its user data survives the rebuild.
        // AutoLoginPage does not do this.
        page.presenter2 = presenter2;
        return page;
    }

    @Override
    public final void onEvent(NoxEvent event) {
        navigator.pushPage(this);
        // onInit fills the account line from the presenter after the page has been pushed.
        onInit();
    }

    @Override
    public final boolean onBackPressed() {
        // Every back press is reported as handled.
        return true;
    }

    @Override
    public final void onScreenChanged() {
        int margin;
        // Example: with orientation 2 and widthPixels 1920, each side margin is (int) (1920 * 0.2)
        // = 384 px; otherwise it is 8 dp converted using the screen density.
        if (screenInfo.orientation == 2) {
            margin = (int) (screenInfo.widthPixels * widthRatio);
        } else {
            margin = ViewUtils.dpToPx(marginDp, screenInfo.density);
        }
        containerParams.leftMargin = margin;
        containerParams.rightMargin = margin;
        // Changing the margins on the params object does not redraw by itself, so a new layout
        // pass is requested.
        container.requestLayout();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 1114114:
                SessionTracker.getInstance().recordEvent("ui_fast_play_go_bind");
                SdkDialog modifyPageView = new SdkDialog(activity);
                // Only a dialog result with status 0 closes the pages; on any other status the
                // user stays on this card.
                modifyPageView.setListener(new NoxEventListener() {
                    public final void finish(NoxEvent event) {
                        if (event.getStatus() == 0) {
                            navigator.exit();
                            UiLauncher.showFloatBall(activity);
                        }
                    }
                });
                modifyPageView.show();
                break;
            case 1114115:
                SessionTracker.getInstance().recordEvent("ui_fast_play_go_game");
                // The play path exits right away with no status check.
                navigator.exit();
                UiLauncher.showFloatBall(activity);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onInit() {
        super.onInit();
        // Both conditions must hold; when presenter2.getUser() is null the account line is hidden.
        if (presenter2.isNewUser() && presenter2.getUser() != null) {
            accountView.setVisibility(View.VISIBLE);
            // The empty string literals only force string concatenation. A null name or password
            // shows up as the text "null".
            accountView.setText("" + presenter2.getUser().getUserName() + "" + presenter2.getUser()
                    .getPassword());
        } else {
            accountView.setVisibility(View.GONE);
        }
    }
}
