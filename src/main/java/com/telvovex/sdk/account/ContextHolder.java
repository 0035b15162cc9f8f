/*
 * Holds one process-wide SdkContext created from the Context given to init. getInstance returns
 * null until init has been called, and later init calls leave the existing instance and its
 * session unchanged.
 */
package com.telvovex.sdk.account;

import android.content.Context;

public final class ContextHolder {
    private static ContextHolder instance = null;
    private SdkContext session;

    private ContextHolder(Context context) {
        this.session = new SdkContext(context);
    }

    public static ContextHolder getInstance() {
        if (instance == null) {
            return null;
        }
        return instance;
    }

    public static synchronized void init(Context context) {
        synchronized (ContextHolder.class) {
            if (instance == null) {
                instance = new ContextHolder(context);
            }
        }
    }

    public final SdkContext getSession() {
        return this.session;
    }
}
