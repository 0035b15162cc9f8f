/*
 * Builds a menu overlay that fills its parent and holds a horizontal row of 48 dp icons, whose top
 * margin follows the ball's centre. The row has four icons, or five when the session needs tel
 * binding, and each icon's id selects its action in onClick. setupMenu sizes the arrays, then
 * builds the views, binds clicks and creates the animators, in that order, because the later steps
 * read the views. Every icon except the last gets its own slide distance, and the end of the first
 * icon's slide completes a close.
 */
package com.telvovex.sdk.ui.ball.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.ui.ball.FloatBallManager;
import com.telvovex.sdk.ui.ball.animation.BallAnimator;
import com.telvovex.sdk.ui.common.launch.UiLauncher;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.utils.LogUtils;

public class FloatMenuView extends RelativeLayout implements View.OnClickListener {
    /**
     * Shared with LogoutCallback for its log lines.
     */
    static final String logTag = FloatMenuView.class.getName();
    /**
     * Icon size in px, computed on first positioning; -1 until then.
     */
    private int cachedIconSize = -1;
    /**
     * Parallel arrays indexed by icon position; all of them share the length of iconNames.
     */
    private String[] iconNames;
    private String[] pressedIconNames;
    private int[] iconIds;
    private ImageView[] iconViews;
    private BallAnimator[] showAnims;
    private BallAnimator[] hideAnims;
    private LinearLayout container;
    private RelativeLayout.LayoutParams containerParams;
    Context context;
    FloatBallManager controller;
    private DrawableLoader resources;

    public FloatMenuView(Context context) {
        super(context);
        this.context = context;
        this.resources = DrawableLoader.getInstance(this.context);
        this.controller = FloatBallManager.getInstance();
        this.setupMenu();
    }

    private void setupMenu() {
        // Any failure while reading the session leaves the flag false, which gives the four-icon
        // menu.
        Boolean showBindTelButton = false;
        try {
            showBindTelButton = ContextHolder.getInstance().getSession().needsTelBinding();
        } catch (Exception localException) {
        }
        LogUtils.debug(logTag, "showBindTelButton:" + showBindTelButton);
        if (showBindTelButton) {
            this.iconNames = new String[]{"icon_nav_bind.png", "icon_nav_wallet.png", "icon_nav_qr.png", "icon_nav_logout.png", "icon_enter_close.png"};
            this.pressedIconNames = new String[]{"icon_enter_close_pre.png", "icon_nav_wallet_pre.png", "icon_nav_qr_pre.png", "icon_nav_logout_pre.png", "icon_enter_close_pre.png"};
            this.iconIds = new int[]{1048578, 1048579, 1048580, 1048581, 1048582};
        } else {
            this.iconNames = new String[]{"icon_nav_wallet.png", "icon_nav_qr.png", "icon_nav_logout.png", "icon_enter_close.png"};
            this.pressedIconNames = new String[]{"icon_nav_wallet_pre.png", "icon_nav_qr_pre.png", "icon_nav_logout_pre.png", "icon_enter_close_pre.png"};
            this.iconIds = new int[]{1048579, 1048580, 1048581, 1048582};
        }
        this.iconViews = new ImageView[this.iconNames.length];
        this.showAnims = new BallAnimator[this.iconNames.length];
        this.hideAnims = new BallAnimator[this.iconNames.length];
        this.buildLayout();
        this.bindClickListeners();
        this.createAnimations();
    }

    private void buildLayout() {
        RelativeLayout.LayoutParams localParams = new RelativeLayout.LayoutParams(-1, -1);
        this.setBackgroundColor(-872415232);
        this.setLayoutParams(localParams);
        this.container = new LinearLayout(this.context);
        this.containerParams = new RelativeLayout.LayoutParams(-2, -2);
        this.containerParams.addRule(11);
        this.containerParams.addRule(10);
        // The right margin uses the same edge margin as the ball's bounds.
        this.containerParams.rightMargin = ViewUtils.dpToPx(FloatBallManager.edgeMarginDp, this.controller.screen.density);
        this.container.setOrientation(0);
        this.container.setLayoutParams(this.containerParams);
        // Fills iconViews in place before the loop below adds them to the row.
        buildItems(this.iconNames, this.iconIds, this.pressedIconNames, this.iconViews, this.context, this.resources);
        for (int i = 0; i < this.iconNames.length; i++) {
            this.container.addView(this.iconViews[i]);
        }
        this.addView(this.container);
    }

    @Override
    public void onClick(View view) {
        // Ids are the ones assigned in setupMenu. Logout acts under any status; every other icon
        // acts only with status 9 and is ignored otherwise, where break and return have the same
        // effect.
        switch (view.getId()) {
            case 1048581: {
                // LOGOUT tapped
                ContextHolder.getInstance().getSession().logout(new LogoutCallback(this));
                break;
            }
            case 1048578: {
                if (this.controller.getStatus() == 9) {
                    // Status 11 followed by updateStatus(12) is the same pair used by all three
                    // icons that open a screen.
                    this.controller.setStatus(11);
                    this.controller.updateStatus(12);
                    UiLauncher.getInstance().openDefaultView(this.context);
                    break;
                }
                return;
            }
            case 1048580: {
                if (this.controller.getStatus() == 9) {
                    this.controller.setStatus(11);
                    this.controller.updateStatus(12);
                    UiLauncher.getInstance().openPanel(this.context);
                    break;
                }
                return;
            }
            case 1048582: {
                if (this.controller.getStatus() == 9) {
                    // The close icon sets status 10, which MenuHideTask checks later before
                    // swapping back to the ball.
                    this.controller.setStatus(10);
                    this.controller.updateStatus(1);
                    break;
                }
                return;
            }
            case 1048579: {
                if (this.controller.getStatus() == 9) {
                    this.controller.setStatus(11);
                    this.controller.updateStatus(12);
                    UiLauncher.getInstance().openLogin(this.context);
                    SessionTracker.getInstance().beginSession("entry_ball");
                    break;
                }
                return;
            }
        }
    }

    /**
     * Re-aligns the row with the manager's stored ball centre.
     */
    public final void restoreState() {
        this.setVerticalPosition(this.controller.position);
    }

    /**
     * HIDE starts the showAnims set, and any other value starts hideAnims. Both loops skip the
     * last icon, which has no animator.
     */
    public final void playAnimation(int animation) {
        int i = 0;
        if (animation == BallAnimator.AnimType.HIDE) {
            while (i < this.iconNames.length - 1) {
                this.showAnims[i].start();
                i++;
            }
        } else {
            while (i < this.iconNames.length - 1) {
                this.hideAnims[i].start();
                i++;
            }
        }
    }

    /**
     * Centres the row on the given y, so the top margin is y minus half an icon. Example: with a
     * 96 px icon and y 500, the top margin is 452.
     */
    public final void setVerticalPosition(int[] position) {
        if (this.cachedIconSize == -1) {
            this.cachedIconSize = ViewUtils.dpToPx(48.0f, this.controller.screen.density);
        }
        this.containerParams.topMargin = position[1] - this.cachedIconSize / 2;
        this.container.setLayoutParams(this.containerParams);
        this.container.requestLayout();
    }

    /**
     * Icon i slides by 64 dp times the number of icons after it, negated. Example: with four icons
     * and 64 dp as 128 px, icons 0, 1 and 2 get -384, -256 and -128. Only showAnims[0] gets
     * MenuAnimListener, so each run reports its end once.
     */
    private void createAnimations() {
        int slideDistance = ViewUtils.dpToPx(64.0f, this.controller.screen.density);
        MenuAnimListener animListener = new MenuAnimListener(this);
        for (int i = 0; i < this.iconNames.length - 1; i++) {
            if (i == 0) {
                int distance = -slideDistance * (this.iconNames.length - (i + 1));
                this.showAnims[i] = new BallAnimator(BallAnimator.AnimType.HIDE, distance, 200L, this.iconViews[i], animListener);
                this.hideAnims[i] = new BallAnimator(BallAnimator.AnimType.SHOW, distance, 200L, this.iconViews[i], null);
            } else {
                int distance = -slideDistance * (this.iconNames.length - (i + 1));
                this.showAnims[i] = new BallAnimator(BallAnimator.AnimType.HIDE, distance, 200L, this.iconViews[i], null);
                this.hideAnims[i] = new BallAnimator(BallAnimator.AnimType.SHOW, distance, 200L, this.iconViews[i], null);
            }
        }
    }

    private void bindClickListeners() {
        for (int i = 0; i < this.iconNames.length; i++) {
            this.iconViews[i].setOnClickListener(this);
        }
    }

    /**
     * Gives each icon its id, a pressed/normal drawable and a 48 dp square. The right margin is 16
     * dp after the logout icon and 8 dp after the others, while the last icon gets none.
     */
    private void buildItems(String[] iconNames, int[] iconIds, String[] pressedIconNames, ImageView[] iconViews, Context context, DrawableLoader resources) {
        for (int i = 0; i < iconNames.length; i++) {
            iconViews[i] = new ImageView(context);
            iconViews[i].setClickable(true);
            iconViews[i].setId(iconIds[i]);
            iconViews[i].setImageDrawable(ViewUtils.createStateDrawable(resources.loadDrawable(pressedIconNames[i]), resources.loadDrawable(iconNames[i])));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dpToPx(48.0f, this.controller.screen.density), ViewUtils.dpToPx(48.0f, this.controller.screen.density));
            if (iconNames[i].equals("icon_nav_logout.png")) {
                params.rightMargin = ViewUtils.dpToPx(16.0f, this.controller.screen.density);
            } else {
                params.rightMargin = ViewUtils.dpToPx(8.0f, this.controller.screen.density);
            }
            if (i == iconNames.length - 1) {
                params.rightMargin = 0;
            }
            iconViews[i].setLayoutParams(params);
        }
    }
}
