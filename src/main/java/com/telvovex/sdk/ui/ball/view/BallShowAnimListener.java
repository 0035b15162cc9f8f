/*
 * Listens to the ball's HIDE-type animators and, 20 ms after one ends, posts BallShowTask. The new
 * Handler is bound to the looper of the thread that delivers the animation callback.
 */
package com.telvovex.sdk.ui.ball.view;

import android.os.Handler;
import android.view.animation.Animation;

final class BallShowAnimListener implements Animation.AnimationListener {
    final FloatBallView ball;

    BallShowAnimListener(FloatBallView ball) {
        this.ball = ball;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        new Handler().postDelayed(new BallShowTask(this), 20L);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
