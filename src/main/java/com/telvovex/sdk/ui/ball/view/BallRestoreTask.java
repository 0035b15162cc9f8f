/*
 * Finishes a restore after the slide animation. Only while the manager still reports status 4 does
 * it put the ball back at the stored centre, refresh the window, set status 1 and schedule the
 * heartbeat. Any other status makes it do nothing.
 */
package com.telvovex.sdk.ui.ball.view;

import com.telvovex.sdk.ui.ball.FloatBallManager;

final class BallRestoreTask implements Runnable {
    private BallRestoreAnimListener listener;

    BallRestoreTask(BallRestoreAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (this.listener.ball.controller.getStatus() == 4) {
            this.listener.ball.moveBallTo(this.listener.ball.controller.position);
            this.listener.ball.controller.updateBallLayout();
            FloatBallManager manager = this.listener.ball.controller;
            FloatBallManager manager2 = this.listener.ball.controller;
            manager.setStatus(1);
            this.listener.ball.controller.scheduleHeartbeat();
        }
    }
}
