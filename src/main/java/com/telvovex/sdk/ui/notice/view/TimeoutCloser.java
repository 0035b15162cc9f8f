/*
 * When run, closes a LaunchView if its web view client has not finished, so it acts as a load
 * timeout.
 */
package com.telvovex.sdk.ui.notice.view;

import com.telvovex.sdk.utils.LogUtils;

final class TimeoutCloser implements Runnable {
    private LaunchView launchView;

    TimeoutCloser(LaunchView launchView) {
        this.launchView = launchView;
    }

    @Override
    public final void run() {
        if (!launchView.webViewClient.isFinished()) {
            LogUtils.debug(LaunchView.TAG, "超时关闭！");
            launchView.close();
        }
    }
}
