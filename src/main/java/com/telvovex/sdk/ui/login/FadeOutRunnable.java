/*
 * Fades the login page's root view out with the platform fade-out animation and, through the given
 * Handler, passes the login event to a TransitionEndRunnable 200 ms later.
 */
package com.telvovex.sdk.ui.login;

import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telvovex.sdk.common.listener.NoxEvent;

final class FadeOutRunnable implements Runnable {
    final LoginPage controller;
    private Handler handler;
    final NoxEvent event;

    FadeOutRunnable(LoginPage controller, Handler handler, NoxEvent event) {
        this.controller = controller;
        this.handler = handler;
        this.event = event;
    }

    @Override
    public final void run() {
        // Fade the page out, then pass the event on once the animation has run
        Animation transition = AnimationUtils.loadAnimation(controller.activity, android.R.anim.fade_out);
        // Fill-after keeps the view at its faded end state, so the page does not reappear while
        // the delayed follow-up is pending.
        transition.setFillAfter(true);
        controller.getRootView().startAnimation(transition);
        // The follow-up runs on a fixed 200 ms timer, not an animation callback; it reads
        // controller and event back through this task.
        this.handler.postDelayed(new TransitionEndRunnable(this), 200L);
    }
}
