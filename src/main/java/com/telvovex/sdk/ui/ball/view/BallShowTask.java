/*
 * Runs after a HIDE-type animation. If the status is still 3, it hides the ball and shows the edge
 * handle; otherwise it does nothing.
 */
package com.telvovex.sdk.ui.ball.view;

final class BallShowTask implements Runnable {
    private BallShowAnimListener listener;

    BallShowTask(BallShowAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (this.listener.ball.controller.getStatus() == 3) {
            this.listener.ball.controller.hideBall();
            this.listener.ball.controller.showEdgeHandle();
        }
    }
}
