/*
 * Handles the end of a LaunchView page load: on success it shows the web content, otherwise it
 * closes the view.
 */
package com.telvovex.sdk.ui.notice.view;

import android.animation.ObjectAnimator;
import android.view.View;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.utils.LogUtils;

final class PageFinishedListener implements NoxEventListener {

    private LaunchView launchView;

    PageFinishedListener(LaunchView launchView) {
        this.launchView = launchView;
    }

    @Override
    public final void finish(NoxEvent event) {
        LogUtils.debug(LaunchView.TAG, "onPageFinishedListener status:" + event.getStatus());
        if (event.getStatus() == 0) {
            launchView.loadingOverlay.setVisibility(View.GONE);
            launchView.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Fades the web container from fully transparent to opaque over 1000 ms, after the
            // loading overlay has been hidden.
            ObjectAnimator.ofFloat(launchView.webContainer, "alpha", new float[]{0.0F, 1.0F}).setDuration(1000L)
                .start();
        } else {
            // Any nonzero status closes the launch view instead of showing it.
            launchView.close();
        }
    }
}
