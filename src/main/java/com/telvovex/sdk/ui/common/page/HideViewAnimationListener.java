/*
 * Finishes an animated push: when the outgoing view's exit animation ends, it hides that view,
 * detaches it from the manager's container and clears the manager's animating flag so new animated
 * transitions are accepted.
 */
package com.telvovex.sdk.ui.common.page;

import android.view.View;
import android.view.animation.Animation;

final class HideViewAnimationListener implements Animation.AnimationListener {
    
    private PageManager navigator;
    private View view;
    
    HideViewAnimationListener(PageManager navigator, View view) {
        this.navigator = navigator;
        this.view = view;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        navigator.container.removeView(view);
        navigator.animating = false;
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    
}
