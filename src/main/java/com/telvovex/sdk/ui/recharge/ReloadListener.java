/*
 * Calls the user center page's onRevealed again only when the result status is 0; any other status
 * is ignored.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;

final class ReloadListener implements NoxEventListener {
    private UserCenterPage wallet;

    ReloadListener(UserCenterPage wallet) {
        this.wallet = wallet;
    }

    public final void finish(NoxEvent result) {
        if (result.getStatus() == 0) {
            this.wallet.onRevealed();
        }

    }
}
