/*
 * One countdown tick: each run lowers secondsLeft and reposts itself a second later until the
 * button is enabled or the count reaches zero.
 */
package com.telvovex.sdk.ui.sms;

/**
 * 短信验证码倒计时任务
 */
final class CountdownTask implements Runnable {

    private SmsCodeButton owner;

    CountdownTask(SmsCodeButton owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Starting from 60, runs 1 to 60 show 59 down to 0, and run 61 sees 0 and enables the
        // button. An already enabled button also ends the chain.
        if (owner.isEnabled() || owner.secondsLeft <= 0) {
            owner.setEnabled(true);
            // 重设按钮文本
            owner.setText("重新发送");
        } else {
            owner.secondsLeft -= 1;
            // 更新按钮文本
            owner.setText("已发送 (x)".replace("x", owner.secondsLeft + ""));
            // 继续安排倒计时
            owner.handler.postDelayed(this, 1000L);
        }
    }
}
