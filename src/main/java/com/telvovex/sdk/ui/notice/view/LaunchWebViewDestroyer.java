/*
 * Destroys the LaunchView's web view when run, so the destroy can be handed off as a Runnable.
 */
package com.telvovex.sdk.ui.notice.view;

final class LaunchWebViewDestroyer implements Runnable {
    private LaunchView launchView;

    LaunchWebViewDestroyer(LaunchView launchView) {
        this.launchView = launchView;
    }

    @Override
    public final void run() {
        launchView.webView.destroy();
    }
}
