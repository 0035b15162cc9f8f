package com.telvovex.sdk.ui.login;

import com.telvovex.sdk.ui.common.launch.UiLauncher;

final class TransitionEndRunnable implements Runnable {
    private FadeOutRunnable task;

    TransitionEndRunnable(FadeOutRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // The navigator receives the event before it exits, and the float ball is shown only
        // after the page's transition has finished.
        this.task.controller.navigator.setEvent(this.task.event);
        this.task.controller.navigator.exit();
        LoginPage.handleCheckFinished(this.task.controller, this.task.event);
        UiLauncher.showFloatBall(this.task.controller.activity);
    }
}
