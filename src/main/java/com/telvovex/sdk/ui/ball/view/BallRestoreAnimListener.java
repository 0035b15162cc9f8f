/*
 * Listens to the ball's SHOW-type animators and, 20 ms after one ends, posts BallRestoreTask on
 * the ball's own handler, so the final placement runs only once the animation has finished.
 */
package com.telvovex.sdk.ui.ball.view;

import android.view.animation.Animation;

final class BallRestoreAnimListener implements Animation.AnimationListener {
    final FloatBallView ball;

    BallRestoreAnimListener(FloatBallView ball) {
        this.ball = ball;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.ball.handler.postDelayed(new BallRestoreTask(this), 20L);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
