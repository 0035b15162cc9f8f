/*
 * Polls the session's upgrade state once per run and mirrors it on an UpgradePage. A null state
 * ends the polling, and an error state ends it by opening a RetryView with the state's message. A
 * state that reports forced opens an UpgradeReadyPage instead of polling again. Otherwise the task
 * reposts itself on the page's handler one second later, so each run schedules at most one next
 * run.
 */
package com.telvovex.sdk.ui.upgrade;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.upgrade.state.UpgradeState;
import com.telvovex.sdk.utils.LogUtils;

final class UpgradeProgressTask implements Runnable {

    private UpgradePage page;

    UpgradeProgressTask(UpgradePage page) {
        this.page = page;
    }

    @Override
    public final void run() {

        UpgradeState upgradeState = ContextHolder.getInstance().getSession().getUpgradeConfig();

        UpgradeState progress = upgradeState;
        if (progress != null) {
            LogUtils.debug(UpgradePage.TAG, "getUpgradeProcess noxUpgradeEntity:" + progress);
            if (progress.isErrorState()) {
                new RetryView(page.navigator, page.activity).getPresenter().update(page.presenter2.getUpgradeEntity(), progress.getMessage());
            } else {
                // The previous download info is captured before the new state is stored, so the
                // comparison below measures change since the last run.
                UpgradeState tmp = page.presenter2.getDownloadInfo();
                page.presenter2.setDownloadInfo(progress);
                // When the presenter's downloaded bytes exceed the previous state's count, the
                // size text and progress bar are refreshed as well; otherwise only the speed text
                // changes.
                if (page.presenter2.getDownloadedBytes() > tmp.getCount()) {
                    page.speedText.setText(page.presenter2.getSpeedText());
                    page.sizeText.setText(page.presenter2.getProgressText());
                    page.progressBar.setProgress(page.presenter2.getProgressPercent());
                } else {
                    page.speedText.setText(page.presenter2.getSpeedText());
                }
                if (progress.isForced()) {
                    new UpgradeReadyPage(page.navigator, page.activity).getPresenter().setUpgradeEntity(page.presenter2.getUpgradeEntity());
                } else {
                    // Reposting the same instance is what lets UpgradePage.onDestroy cancel the
                    // loop with removeCallbacks.
                    page.handler.postDelayed(this, 1000);
                }
            }
        } else {
            LogUtils.debug(UpgradePage.TAG, "getUpgradeProcess noxUpgradeEntity:null");
        }
    }
}
