/*
 * Drives phone binding through the SDK's screens against the test server. After init and a
 * password login of an account without a phone, it opens the bind view and sends an SMS code. It
 * submits a wrong code, then the right one, and finally asks again once the phone is bound. The
 * checks are the server's phone-to-uid link and the game's last "bind phone" line.
 */
package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvovex.example.ExampleGameActivity;
import com.telvovex.example.GameSession;

import org.junit.Test;

public class BindPhoneJobTest extends GameSession {

    @Test
    public void phoneIsBoundWithTheSmsCodeAfterAWrongOne() throws Exception {
        server.addApp(ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY);
        // A null phone leaves the account without one, so the first bind has a phone to add.
        String uid = server.addAccount("player01", "secret1", null);
        call("Init", "init");
        login("player01", "secret1");

        ui.click("Bind phone");
        ui.waitFor("bind phone view", () -> ui.shows("发送验证码"));
        ui.screenshot("bind-phone");
        ui.type("请输入手机号", "13900139000");
        ui.click("发送验证码");
        ui.waitFor("sms code", () -> server.smsCode("13900139000") != null);
        String code = server.smsCode("13900139000");
        // The wrong code is picked to differ from the real one: if the server sent 000000 the test
        // types 111111, otherwise 000000.
        ui.type("请输入验证码", code.equals("000000") ? "111111" : "000000");
        ui.click("完成");
        ui.waitFor("refusal", () -> ui.shows("绑定手机失败"));
        ui.screenshot("bind-wrong-code");
        // A refused code must leave the phone unlinked on the server.
        assertEquals(null, server.uidOf("13900139000"));

        ui.type("请输入验证码", code);
        ui.click("完成");
        ui.waitFor("bind phone", () -> game.last("bind phone") != null);
        String line = game.last("bind phone");
        assertTrue(line, line.startsWith("bind phone: status=0") && line.contains("uid=" + uid + ", userName=player01,")
                && line.contains("telephone=13900139000"));
        assertEquals(uid, server.uidOf("13900139000"));

        // A second bind finds the phone already there and shows no view.
        line = call("Bind phone", "bind phone");
        assertTrue(line, line.startsWith("bind phone: status=1142 message=手机号已绑定"));
    }
}
