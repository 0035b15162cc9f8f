/*
 * Declares the platform side of the SDK: setup with app info and an Android context, account
 * actions, and reporting of the game role. Account actions report back through the listener passed
 * in. getVersion, getStatus and noxCheckLogin return their answer directly. registerLogoutListener
 * keeps a listener for logouts that the game did not start itself.
 */
package com.telvovex.sdk;

import android.content.Context;
import android.content.res.AssetManager;

import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.login.listener.OnLogoutListener;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.miralor.client.entity.KSAppEntity;

/**
 * The platform calls a game makes once the SDK is set up.
 */
public interface INoxSDKPlatform {

    String getVersion();

    void init(KSAppEntity appInfo, Context context, OnInitListener listener);

    void initAssets(Context context, AssetManager asset);

    void noxLogin(OnLoginListener listener);

    void noxLogout(OnLogoutListener listener);

    void noxUserProfile(OnUserProfileListener listener);

    void noxSendGameInfo(String serverId, String serverName, String roleId, String roleName, String roleGrade, String roleBalance, String vip);

    /**
     * The codes returned here are the ones NoxStatusMsg.getMsg turns into text; for example, 1005
     * is the code for a successful init.
     */
    int getStatus();

    void registerLogoutListener(OnLogoutListener listener);

    void noxBindTel(Context context, OnBindTelListener listener);

    boolean noxCheckLogin();
}
