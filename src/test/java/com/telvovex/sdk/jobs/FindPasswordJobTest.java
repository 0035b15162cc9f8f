/*
 * Walks password recovery by phone. An unknown phone is refused. A known one leads to the verify
 * page, where a wrong SMS code is refused and the right one sets the new password. The flow then
 * returns to login with that password filled in. CODE and NEW_PASSWORD are view ids passed to
 * ui.type as strings.
 */
package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telvovex.example.GameSession;

import org.junit.Test;

public class FindPasswordJobTest extends GameSession {
    // the phone-verify page's fields show no hint, so they are typed into by id, as the start command does
    private static final int FIND_SUBMIT = 1114129, GET_CODE = 1114132, VERIFY_SUBMIT = 1114133;
    private static final String CODE = "1114131", NEW_PASSWORD = "1114115";

    @Test
    public void findPasswordByPhoneThenLogIn() throws Exception {
        String player = server.addAccount("player01", "secret1", "13800138000");
        call("Init", "init");
        ui.click("Login");
        ui.click("找回密码");
        ui.screenshot("find-password");
        // 13700000000 belongs to no account here, the only one having 13800138000, so the first
        // submit fails.
        ui.type("请输入手机号", "13700000000");
        ui.tap(ui.byId(FIND_SUBMIT));
        assertTrue(ui.describe(), ui.shows("找回密码失败"));

        ui.type("请输入手机号", "13800138000");
        ui.tap(ui.byId(FIND_SUBMIT));
        // The verify page shows the phone number that was found.
        assertTrue(ui.describe(), ui.shows("13800138000"));
        ui.tap(ui.byId(GET_CODE));
        ui.screenshot("phone-verify");
        assertNotNull(server.smsCode("13800138000"));
        ui.type(CODE, "000000");
        ui.type(NEW_PASSWORD, "newsecret");
        ui.tap(ui.byId(VERIFY_SUBMIT));
        assertTrue(ui.describe(), ui.shows("修改密码失败"));

        ui.type(CODE, server.smsCode("13800138000"));
        ui.tap(ui.byId(VERIFY_SUBMIT));
        ui.waitFor("login page", () -> ui.shows("登录"));
        // After the reset the login page's password field holds the new password, so the login
        // needs no typing.
        assertEquals("newsecret", ui.field("密码").getText().toString());
        ui.click("登录");
        assertTrue(game.last("login"), game.last("login").contains("status=0") && game.last("login").contains("uid=" + player));
    }
}
