/*
 * Drives LoginPage: it holds the account lists and the selected primary and secondary users, and
 * turns page actions into session calls. confirmSelection logs in with the primary user, dismiss
 * requests a guest account, and selectUser stores a user as primary and then sends an event, which
 * also asks the session to query users. confirmSelection and dismiss show the matching progress
 * state on the page before the request.
 */
package com.telvovex.sdk.ui.user.presenter;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.login.LoginPage;
import com.miralor.client.entity.KSUserEntity;

import java.util.List;

public final class UserListPresenter extends Presenter<LoginPage> {
    private List<KSUserEntity> friends;
    private KSUserEntity selectedPrimary;
    private KSUserEntity selectedSecondary;
    private List<KSUserEntity> users;

    public UserListPresenter(LoginPage page) {
        super(page);
    }

    public final void confirmSelection() {
        getPage().showLoginProgress();
        // selectedPrimary may still be null if neither selectUser nor setPrimary ran; it is passed
        // as is.
        ContextHolder.getInstance().getSession().loginByAccount(selectedPrimary, page.createLoginListener());
    }

    public final void dismiss() {
        getPage().showFastPlayProgress();
        ContextHolder.getInstance().getSession().createGuest(page.createRegisterListener());
    }

    public final List<KSUserEntity> getFriends() {
        return this.friends;
    }

    public final KSUserEntity getPrimary() {
        return this.selectedPrimary;
    }

    public final KSUserEntity getSecondary() {
        return this.selectedSecondary;
    }

    public final List<KSUserEntity> getUsers() {
        return this.users;
    }

    @Override
    public final void sendEvent() {
        super.sendEvent();
        ContextHolder.getInstance().getSession().queryUsers(page.close());
    }

    public final void selectUser(KSUserEntity user) {
        this.selectedPrimary = user;
        sendEvent();
    }

    public final void setFriends(List<KSUserEntity> friends) {
        this.friends = friends;
    }

    /**
     * Unlike selectUser, this sends no event; BindPresenter.applyTo uses it.
     */
    public final void setPrimary(KSUserEntity user) {
        this.selectedPrimary = user;
    }

    public final void setSecondary(KSUserEntity user) {
        this.selectedSecondary = user;
    }

    public final void setUsers(List<KSUserEntity> users) {
        this.users = users;
    }
}
