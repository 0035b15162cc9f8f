/*
 * Pairs one StatusToast with the text last shown through it. Callers set pendingText after showing
 * a message and compare against it to avoid repeats. dismiss hides the toast only when some text
 * is pending, and then clears that text.
 */
package com.telvovex.sdk.ui.widget;

import android.content.Context;

public final class StatusMessenger {
    private String pendingText;
    private StatusToast toast;

    public StatusMessenger(Context context) {
        this.toast = new StatusToast(context);
    }

    public final synchronized void dismiss() {
        if (this.pendingText != null) {
            this.toast.dismiss();
            this.pendingText = null;
        }
    }

    public final void showMessage(int screenMode) {
        this.toast.applyTheme(screenMode);
    }

    public final void setPendingText(String pendingText) {
        this.pendingText = pendingText;
    }

    public final StatusToast getToast() {
        return this.toast;
    }

    public final String getPendingText() {
        return this.pendingText;
    }
}
