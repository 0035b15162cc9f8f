/*
 * Listens to the first menu icon's slide; 10 ms after it ends, it posts MenuHideTask on a Handler
 * bound to the calling thread's looper.
 */
package com.telvovex.sdk.ui.ball.view;

import android.os.Handler;
import android.view.animation.Animation;

final class MenuAnimListener implements Animation.AnimationListener {
    final FloatMenuView menu;

    MenuAnimListener(FloatMenuView menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        new Handler().postDelayed(new MenuHideTask(this), 10L);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
