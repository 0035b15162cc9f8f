/*
 * Reacts to connectivity-change events for an upgrade page by rewriting its status line when the
 * network type differs from the last one seen. The presenter's current index serves as that
 * last-seen type, so repeated events for the same network leave the text alone.
 */
package com.telvovex.sdk.ui.upgrade;

import android.net.ConnectivityManager;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.ui.display.ViewUtils;

final class NetworkChangeListener implements NoxEventListener {

    private UpgradePage page;

    NetworkChangeListener(UpgradePage page) {
        this.page = page;
    }

    @Override
    public final void finish(NoxEvent event) {

        // Only events with status 0 are handled; all others are ignored.
        if (event.getStatus() == 0) {
            int networkType = ViewUtils.getNetworkType(page.activity);
            if (networkType != page.presenter2.getCurrentIndex()) {
                switch (networkType) {
                    case ConnectivityManager.TYPE_WIFI:
                        page.statusText.setText("目前处于Wifi网络");
                        break;
                    // no network available
                    case -1:
                        page.statusText.setText("当前网络不可用，请检查您的网络！");
                        break;
                    default:
                        page.statusText.setText("目前处于非Wifi网络");
                        break;
                }
                // Storing the new type here is what stops the text from being rewritten on the
                // next event with the same type.
                page.presenter2.setCurrentIndex(networkType);
            }
        }
    }
}
