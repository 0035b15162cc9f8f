package com.telvovex.sdk.ui.common.page;

import android.view.View;
import android.view.animation.Animation;

/**
 * Used at the end of a pop animation. It removes the outgoing view and allows the next animated
 * transition.
 */
final class RemoveViewAnimationListener implements Animation.AnimationListener {
    
    private PageManager navigator;
    private View view;
    
    RemoveViewAnimationListener(PageManager navigator, View view) {
        this.navigator = navigator;
        this.view = view;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        navigator.container.removeView(view);
        navigator.animating = false;
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    
}
