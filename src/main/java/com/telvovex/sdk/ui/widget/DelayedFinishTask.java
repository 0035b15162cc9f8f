/*
 * Created by BindTelListener after a successful bind. When run, it sets
 * FloatBallManager.viewsDirty, forwards the success event to the form's event listener, and then
 * re-enables the form's request gate.
 */
package com.telvovex.sdk.ui.widget;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.ball.FloatBallManager;

import java.util.TimerTask;

final class DelayedFinishTask extends TimerTask {
    private NoxEvent event;
    private BindTelListener parent;

    DelayedFinishTask(BindTelListener bindTelListener, NoxEvent noxEvent) {
        this.parent = bindTelListener;
        this.event = noxEvent;
    }

    @Override
    public final void run() {
        FloatBallManager.viewsDirty = true;
        this.parent.bindPhoneView.listener.finish(this.event);
        this.parent.bindPhoneView.loader.enable();
    }
}
