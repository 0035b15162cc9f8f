/*
 * Click handler for the bind form's title-bar left button: on every click it sends a new NoxEvent
 * with the fixed code 1145 to the listener given at construction.
 */
package com.telvovex.sdk.ui.widget;

import android.view.View;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;

final class CloseClickListener implements View.OnClickListener {
    private NoxEventListener listener;

    CloseClickListener(BindPhoneView bindPhoneView, NoxEventListener noxEventListener) {
        this.listener = noxEventListener;
    }

    @Override
    public final void onClick(View v) {
        this.listener.finish(new NoxEvent(1145));
    }
}
