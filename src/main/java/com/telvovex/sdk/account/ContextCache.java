/*
 * Keeps per-app, per-user key/value data in Android SharedPreferences, storing objects and lists
 * as strings produced by ViewUtils. The single instance is built lazily from the session held by
 * ContextHolder, so ContextHolder.init must have run and the session must have an app entity and a
 * user before first use. reset drops the instance so the next getInstance opens the preferences
 * file for the app id and uid current at that time.
 */
package com.telvovex.sdk.account;

import android.content.SharedPreferences;
import com.telvovex.sdk.ui.display.ViewUtils;

import java.util.List;

public class ContextCache {
    private static ContextCache instance = null;
    private SharedPreferences preferences;
    private SdkContext session;

    private ContextCache(SdkContext session2, String appkey, String uid) {
        this.session = session2;
        // The file name joins app key and uid, e.g. appkey abc and uid 42 give
        // NoxContextCache_abc_42; mode 0 is Context.MODE_PRIVATE.
        this.preferences = this.session.getContext().getApplicationContext().getSharedPreferences("NoxContextCache_" + appkey + "_" + uid, 0);
    }

    public static ContextCache getInstance() {
        synchronized (ContextCache.class) {
            if (instance == null) {
                SdkContext session2 = ContextHolder.getInstance().getSession();
                instance = new ContextCache(session2, session2.getAppEntity().getAppId(), session2.getUser().getUid());
            }
        }
        return instance;
    }

    private void putString(String key, String value) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously, while reads through the same preferences see the
        // new value at once.
        editor.apply();
    }

    private String getString(String key, String defaultValue) {
        return this.preferences.getString(key, null);
    }

    public static void reset() {
        instance = null;
    }

    public final <T> T getObject(String key, Class<T> cls, T defaultValue) {
        String value = getString(key, null);
        // Null or empty stored text leaves the default; a deserialization exception is printed and
        // the default is returned as well.
        if (!(value == null || value.equals(""))) {
            try {
                defaultValue = (T) ViewUtils.deserialize(value, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public final <T> List<T> getList(String key, Class<T> cls, List<T> defaultValue) {
        String value = getString(key, null);
        if (!(value == null || value.equals(""))) {
            try {
                defaultValue = (List) ViewUtils.deserialize(value, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public final <T> void putObject(String key, T value) {
        putString(key, ViewUtils.serialize(value));
    }

    public final <T> void putList(String key, List<T> list, Class<T> cls) {
        putString(key, ViewUtils.serializeList(list, cls));
    }
}
