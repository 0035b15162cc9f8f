/*
 * A send button that shows a 60-second countdown while disabled, driven by CountdownTask through a
 * WeakHandler, with white text when enabled and light grey text when disabled.
 */
package com.telvovex.sdk.ui.sms;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

import com.telvovex.sdk.ui.common.handler.WeakHandler;

/**
 * 短信验证码按钮
 */
public final class SmsCodeButton extends Button {

    WeakHandler handler;

    /**
     * A single reused task lets removeCallbacks find and remove the pending tick.
     */
    private Runnable countdownTask;

    /**
     * Seconds still to wait; CountdownTask decrements it directly.
     */
    int secondsLeft;

    public SmsCodeButton(Context context) {
        super(context);
        secondsLeft = 60;
        handler = new WeakHandler(this);
        setEnabled(true);
        setText("发送验证码");
    }

    public final void startCountdown() {
        setEnabled(false);
        secondsLeft = 60;
        setText("已发送 (x)".replace("x", secondsLeft + ""));
        if (countdownTask == null) {
            countdownTask = new CountdownTask(this);
        }
        // The first tick comes after one second, and the text shows 60 until then.
        handler.postDelayed(countdownTask, 1000L);
    }

    public final void resetState() {
        setEnabled(true);
        setText("发送验证码");
        handler.removeCallbacks(countdownTask);
    }

    public final void cancelCallbacks() {
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public final boolean isEnabled() {
        return super.isEnabled();
    }

    /**
     * Every change to the enabled state, including those in the constructor and CountdownTask,
     * also sets the text colour.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        if (enabled) {
            setTextColor(Color.WHITE);
        } else {
            setTextColor(Color.LTGRAY);
        }
        super.setEnabled(enabled);
    }
}
