/*
 * Keeps one static NoxSDKPlatform that wraps a ConcreteNoxSDKPlatform and forwards every instance
 * method to it unchanged. init is synchronized and creates the wrapper only on the first call.
 * Later calls reuse the wrapper but still pass their own app info, context and listener to the
 * inner platform's init. Until init runs, getInstance returns null and getStatus returns 1003, so
 * callers must call init before any instance method. The constructor is private, so init is the
 * only way to make an instance.
 */
package com.telvovex.sdk;

import android.content.Context;
import android.content.res.AssetManager;

import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.login.listener.OnLogoutListener;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSConsumeEntity;

/**
 * Static entry point for games and the engine bridges. The first init creates the platform; every
 * instance call is handed on to it.
 */
public final class NoxSDKPlatform {
    /**
     * Null until the first init, and this class never resets it.
     */
    private static NoxSDKPlatform instance = null;
    private final ConcreteNoxSDKPlatform platform;

    private NoxSDKPlatform(Context context) {
        // The inner platform is built with the context of the first init; a context passed to a
        // later init reaches only platform.init.
        this.platform = new ConcreteNoxSDKPlatform(context);
    }

    public static synchronized void init(KSAppEntity appInfo, Context context, OnInitListener listener) {
        if (instance == null) {
            instance = new NoxSDKPlatform(context);
        }
        // Runs on every call, not just the first, so each init reaches the inner platform's init
        // even when the instance already existed.
        instance.platform.init(appInfo, context, listener);
    }

    // Null until init has been called.
    public static NoxSDKPlatform getInstance() {
        return instance;
    }

    // 1003 until init has been called.
    public static int getStatus() {
        // Example: before any init this returns 1003, which NoxStatusMsg maps to its "not
        // initialized" text; after init it returns whatever the inner platform reports.
        return instance == null ? 1003 : instance.platform.getStatus();
    }

    public String getVersion() {
        return platform.getVersion();
    }

    public void initAssets(Context context, AssetManager asset) {
        platform.initAssets(context, asset);
    }

    public void noxLogin(OnLoginListener listener) {
        platform.noxLogin(listener);
    }

    public void noxLogout(OnLogoutListener listener) {
        platform.noxLogout(listener);
    }

    public void registerLogoutListener(OnLogoutListener listener) {
        platform.registerLogoutListener(listener);
    }

    public void noxConsume(KSConsumeEntity consumeEntity, OnConsumeListener listener) {
        platform.noxConsume(consumeEntity, listener);
    }

    public void noxUserProfile(OnUserProfileListener listener) {
        platform.noxUserProfile(listener);
    }

    public void noxSendGameInfo(String serverId, String serverName, String roleId, String roleName, String roleGrade, String roleBalance, String vip) {
        platform.noxSendGameInfo(serverId, serverName, roleId, roleName, roleGrade, roleBalance, vip);
    }

    public void noxBindTel(Context context, OnBindTelListener listener) {
        platform.noxBindTel(context, listener);
    }

    public boolean noxCheckLogin() {
        return platform.noxCheckLogin();
    }

    public void noxPause() {
        platform.noxPause();
    }

    public void noxResume() {
        platform.noxResume();
    }

    public void noxDestroy() {
        platform.noxDestroy();
    }
}
