/*
 * On a status-0 login result, stores the returned user in the NightPayView's presenter and then
 * shows it on the page; other statuses leave both unchanged.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.ui.presenter.ConsumePresenter;
import com.miralor.client.entity.KSUserEntity;

final class UserLoginListener implements NoxEventListener<KSUserEntity> {
    private NightPayView page;

    UserLoginListener(NightPayView page) {
        this.page = page;
    }

    public final void finish(NoxEvent<KSUserEntity> result) {
        if (result.getStatus() == 0) {
            this.page.presenter.setUser(result.getObject());
            this.page.updateUser(result.getObject());
        }
    }
}
