/*
 * Holds the session, dialog and handler that the phone-binding callbacks share, and creates those
 * callbacks. The phone-check reply goes through PhonePswdCallback and a delayed
 * CheckPhoneDelayRunnable. The bind reply goes through BindTelCallback and BindTelTask.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.telvovex.sdk.ui.common.handler.WeakHandler;
import com.telvovex.sdk.ui.bindphone.view.PhoneBindDialog;

public class BindTelFlow {
    static final String TAG = BindTelFlow.class.getName();

    SdkContext api;
    PhoneBindDialog view;
    /**
     * Runs the delayed phone-check handling that PhonePswdCallback posts.
     */
    WeakHandler<BindTelFlow> handler;

    public BindTelFlow() {
        api = ContextHolder.getInstance().getSession();
        handler = new WeakHandler<BindTelFlow>(this);
    }

    public final OnBindTelListener createBindTelListener() {
        return new BindTelCallback(this);
    }

    /**
     * Must be set before any reply arrives, because both callbacks read view as soon as they fire.
     */
    public final void setView(final PhoneBindDialog view) {
        this.view = view;
    }

    public final OnPhonePswdListener createPhonePswdListener() {
        return new PhonePswdCallback(this);
    }
}
