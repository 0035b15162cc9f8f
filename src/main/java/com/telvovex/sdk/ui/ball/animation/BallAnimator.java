package com.telvovex.sdk.ui.ball.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a view along X. HIDE moves it from its place by -distance and keeps it there; SHOW
 * brings it back from -distance to its place.
 */
public final class BallAnimator {
    private View view;
    private TranslateAnimation animation;

    public BallAnimator(int type, int distance, long duration, View view, Animation.AnimationListener listener) {
        this.view = view;
        if (type == AnimType.HIDE) {
            this.animation = new TranslateAnimation(0, -distance, 0, 0);
        } else {
            // Every type other than HIDE takes this branch, not only SHOW.
            this.animation = new TranslateAnimation(-distance, 0, 0, 0);
        }
        this.animation.setDuration(duration);
        // Fill-after keeps the view drawn at the end offset; without it a hidden view would jump
        // back into sight when the animation ends. Only the drawing moves, not the layout
        // position.
        this.animation.setFillAfter(true);
        if (listener != null) {
            this.animation.setAnimationListener(listener);
        }
    }

    public final void start() {
        this.view.startAnimation(this.animation);
    }

    public static final class AnimType {
        public static final int HIDE = 1;
        public static final int SHOW = 2;
        protected AnimType() {
        }
    }
}
