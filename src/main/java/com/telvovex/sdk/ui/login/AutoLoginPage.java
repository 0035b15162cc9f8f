/*
 * Runs the automatic sign-in screen for a user that UserSelectPresenter has already selected.
 * createView builds an empty full-screen layout and a StatusMessenger. onEvent pushes the page and
 * calls presenter2.confirm(), and the listener from createLoginListener receives the result. The
 * statusBar field is shared by every step: it shows the loading text, then the success text, or it
 * is dismissed. On status 0 the page waits 1000 ms, hands the event to the PageManager, exits and
 * shows the float ball; any other status opens LoginPage prefilled with the session's login
 * account.
 */
package com.telvovex.sdk.ui.login;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.ui.common.launch.UiLauncher;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.common.page.PresenterPage;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.user.presenter.UserSelectPresenter;
import com.telvovex.sdk.ui.widget.StatusMessenger;
import com.telvovex.sdk.ui.widget.StatusToast;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

import java.util.TimerTask;

public class AutoLoginPage extends PresenterPage<UserSelectPresenter> {
    /**
     * Tag for the debug line that logs each auto-login status.
     */
    static final String TAG = AutoLoginPage.class.getName();
    /**
     * Built in createView. onScreenChanged, close, onDestroy and the login listener all read it,
     * so none of them may run before createView.
     */
    StatusMessenger statusBar;

    public AutoLoginPage(PageManager pageManager, Activity activity) {
        super(pageManager, activity);
    }

    @Override
    protected final View createView(PageManager pageManager, Activity activity) {
        // The presenter has to exist before onEvent calls confirm() and before the listener asks
        // it for the selected user's name.
        presenter2 = new UserSelectPresenter(this);
        DrawableLoader.getInstance(activity);
        screenInfo = ScreenMetrics.getInstance(activity);
        statusBar = new StatusMessenger(activity);
        statusBar.showMessage(ViewUtils.Theme.DEFAULT_THEME);
        LinearLayout root = new LinearLayout(activity);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(-1, -1);
        root.setOrientation(1);
        root.setBackgroundColor(16777215);
        root.setLayoutParams(rootParams);
        // onScreenChanged reads statusBar, so it can only run after the messenger above has been
        // created.
        onScreenChanged();
        return root;
    }

    @Override
    public final Page recreate() {
        // The new page receives nothing from this one: its own createView builds a fresh
        // presenter, so any selected user is not carried over.
        return new AutoLoginPage(navigator, activity);
    }

    @Override
    public final void onEvent(NoxEvent event) {
        // Pushes this page, refreshes the toast's screen metrics, and only then starts the login
        // through confirm().
        navigator.pushPage(this);
        onScreenChanged();
        presenter2.confirm();
    }

    @Override
    public final boolean onBackPressed() {
        // Returns true for every back press, whatever the login state.
        return true;
    }

    @Override
    public final void onDestroy() {
        // Dismisses the status message before the base teardown, so it does not stay on screen
        // after the page goes away.
        statusBar.dismiss();
        super.onDestroy();
    }

    public final void close() {
        // Concatenating with "" turns a null user name into the text "null" instead of throwing.
        statusBar.getToast().showStatus(StatusToast.StatusState.STATE_LOADING, presenter2.getSelectedUser().getUserName() + "");
        statusBar.getToast().showTip();
        // Storing the same text as pending keeps the messenger's record in step with what the
        // toast shows.
        statusBar.setPendingText(presenter2.getSelectedUser().getUserName() + "");
    }

    public final void onAutoLoginFailed() {
        // Called from the listener on any non-zero status; the listener itself then dismisses the
        // status bar and forwards the event.
        SessionTracker.getInstance().recordEvent("ui_auto_login_fail");
        LoginPage loginPage = new LoginPage(navigator, activity);
        // Seeds the login form with the account held in the current session before the page is
        // shown.
        loginPage.getPresenter().setPrimary(ContextHolder.getInstance().getSession().getLoginAccount());
        loginPage.getPresenter().sendEvent();
    }

    @Override
    public final void onScreenChanged() {
        statusBar.getToast().setScreenInfo(screenInfo);
    }

    public final OnLoginListener createLoginListener() {
        return new OnLoginListener() {
            @Override
            public final void finish(NoxEvent<KSUserEntity> event) {
                LogUtils.debug(TAG, "autoLogin status:" + event.getStatus());
                // Only status 0 counts as success; every other value takes the failure branch.
                if (event.getStatus() == 0) {
                    SessionTracker.getInstance().recordEvent("ui_auto_login_success");
                    statusBar.getToast().showStatus(StatusToast.StatusState.STATE_SUCCESS, presenter2.getSelectedUser().getUserName()
                            + "自动登录成功");
                    // The task runs 1000 ms later, so the success text stays visible for one
                    // second; the setPendingText call below runs before it.
                    statusBar.getToast().showTimed(new TimerTask() {
                        @Override
                        public final void run() {
                            statusBar.dismiss();
                            // The event is handed to the navigator before exit(), so the result
                            // travels with the page manager as it closes.
                            navigator.setEvent(event);
                            navigator.exit();
                            UiLauncher.showFloatBall(activity);
                        }
                    }, 1000L);
                    statusBar.setPendingText(presenter2.getSelectedUser().getUserName() + "自动登录成功");
                } else {
                    // On failure the navigator receives the event but exit() is not called, so the
                    // flow continues on the login page.
                    onAutoLoginFailed();
                    statusBar.dismiss();
                    navigator.setEvent(event);
                }
            }
        };
    }
}
