/*
 * Covers the login screen in rounds, each ending in logout or closing. It tries a closed screen,
 * then a wrong and a right password. Next comes a phone registration with a wrong and a right SMS
 * code. Last is a login picked from the saved-accounts dropdown. The server supplies codes and the
 * new account's uid, and the game's last "login" line is checked each time.
 */
package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvovex.example.GameSession;

import org.junit.Test;

public class LoginJobTest extends GameSession {
    private static final int DROPDOWN_ARROW = 1114124;

    @Test
    public void passwordLoginPhoneRegisterAndSavedAccounts() throws Exception {
        String player = server.addAccount("player01", "secret1", "13800138000");
        call("Init", "init");
        ui.click("Login");
        ui.screenshot("login");
        // Closing the login screen with back reports status 1116 to the game.
        ui.back();
        assertTrue(game.last("login"), game.last("login").startsWith("login: status=1116"));
        ui.click("Login");
        ui.type("手机号/邮箱/用户名", "player01");
        ui.type("密码", "wrong12");
        ui.click("登录");
        assertTrue(ui.describe(), ui.shows("登录失败"));
        ui.type("密码", "secret1");
        ui.click("登录");
        assertTrue(game.last("login"), game.last("login").contains("status=0") && game.last("login").contains("uid=" + player));
        call("Logout", "logout");

        ui.click("Login");
        ui.click("快速注册");
        ui.type("请输入手机号", "13900139000");
        ui.click("发送验证码");
        ui.type("请输入验证码", "000000");
        ui.type("请输入密码，6－32个字符", "newpass1");
        ui.click("完成");
        ui.screenshot("register-wrong-code");
        assertTrue(ui.describe(), ui.shows("注册失败"));
        ui.type("请输入验证码", server.smsCode("13900139000"));
        ui.click("完成");
        // The registration makes a new account, found on the server by its phone, and the SDK logs
        // into it at once.
        String fresh = server.uidOf("13900139000");
        assertTrue(game.last("login"), game.last("login").contains("status=0") && game.last("login").contains("uid=" + fresh));
        call("Logout", "logout");

        ui.click("Login");
        // On reopening, the account field holds the last account, the newly registered phone.
        assertEquals("13900139000", ui.field("手机号/邮箱/用户名").getText().toString());
        ui.tap(ui.byId(DROPDOWN_ARROW));
        ui.screenshot("saved-accounts");
        // The earlier account is listed under its phone number, and choosing it fills in its saved
        // password.
        ui.click("13800138000");
        assertEquals("secret1", ui.field("密码").getText().toString());
        ui.click("登录");
        assertTrue(game.last("login"), game.last("login").contains("status=0") && game.last("login").contains("uid=" + player));
        // Only the value after the "check login: " prefix is compared.
        assertEquals("true", call("Check login", "check login").substring("check login: ".length()));
    }
}
