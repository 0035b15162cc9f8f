/*
 * Holds the user shown on FastPlayPage and a flag reported by isNewUser; updateUser replaces both
 * and then fires the base event so the page can refresh.
 */
package com.telvovex.sdk.ui.user.presenter;

import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.login.FastPlayPage;
import com.miralor.client.entity.KSUserEntity;

public final class UserEditPresenter extends Presenter<FastPlayPage> {
    /**
     * True until updateUser passes another value.
     */
    private boolean loading = true;
    private KSUserEntity user = new KSUserEntity();

    public UserEditPresenter(FastPlayPage fastPlayPage) {
        super(fastPlayPage);
        loading = true;
    }

    public final KSUserEntity getUser() {
        return this.user;
    }

    public final boolean isNewUser() {
        return loading;
    }

    public final void updateUser(KSUserEntity user, boolean loading) {
        this.user = user;
        this.loading = loading;
        super.sendEvent();
    }
}
