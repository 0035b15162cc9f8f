/*
 * Handles a tap on a user-list row by reading the user entity stored as the view's tag and, only
 * when the adapter's page is a LoginPage, passing that entity to the page's fillAccount.
 */
package com.telvovex.sdk.ui.user.adapter;

import android.view.View;

import com.telvovex.sdk.ui.login.LoginPage;
import com.miralor.client.entity.KSUserEntity;

final class UserClickListener
        implements View.OnClickListener {
    private UserListAdapter adapter;

    UserClickListener(UserListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof KSUserEntity) {
            if (adapter.listener instanceof LoginPage) {
                LoginPage loginPage = (LoginPage) this.adapter.listener;
                loginPage.fillAccount((KSUserEntity) tag);
            }
        }
    }
}
