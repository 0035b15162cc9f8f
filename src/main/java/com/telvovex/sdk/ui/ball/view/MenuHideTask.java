/*
 * Runs after the menu slide. Only with status 10 does it hide the secondary view and show the ball
 * again.
 */
package com.telvovex.sdk.ui.ball.view;

final class MenuHideTask implements Runnable {
    private MenuAnimListener listener;

    MenuHideTask(MenuAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (this.listener.menu.controller.getStatus() == 10) {
            this.listener.menu.controller.hideSecondaryView();
            this.listener.menu.controller.showBall();
        }
    }
}
