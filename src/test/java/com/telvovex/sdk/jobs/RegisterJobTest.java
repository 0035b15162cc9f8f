/*
 * Drives the user-name registration screens through the example game. It opens the service
 * agreement and leaves it, then submits three times: a too-short name and an unchecked agreement
 * box each show their own error, and the third try logs the game in.
 */
package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertTrue;

import com.telvovex.example.GameSession;

import org.junit.Test;

public class RegisterJobTest extends GameSession {
    private static final int AGREEMENT_BOX = 1114126, NAME_SUBMIT = 1114125, PLAY = 1114115;

    @Test
    public void registerByNameAfterReadingTheAgreement() throws Exception {
        call("Init", "init");
        ui.click("Login");
        ui.click("快速注册");
        ui.click("用户名注册");
        ui.screenshot("register-by-name");
        ui.click("《星河用户服务协议》");
        assertTrue(ui.describe(), ui.shows("晨星用户服务协议"));
        ui.screenshot("agreement");
        ui.back();

        // "ab" is two characters, under the six the hint asks for, so the first submit must stop
        // at the length message.
        ui.type("请输入用户名，6－20个字符", "ab");
        ui.type("请输入密码，6－32个字符", "secret2");
        ui.tap(ui.byId(NAME_SUBMIT));
        assertTrue(ui.describe(), ui.shows("用户名长度必须为6-20"));
        ui.type("请输入用户名，6－20个字符", "player02");
        // The errors show that the box starts checked: this tap clears it, and the second tap
        // below checks it again.
        ui.tap(ui.byId(AGREEMENT_BOX));
        ui.tap(ui.byId(NAME_SUBMIT));
        assertTrue(ui.describe(), ui.shows("用户协议需要勾选以表示同意"));
        ui.tap(ui.byId(AGREEMENT_BOX));
        ui.tap(ui.byId(NAME_SUBMIT));
        ui.waitFor("account page", () -> ui.shows("改密码"));
        ui.screenshot("registered");
        ui.tap(ui.byId(PLAY));
        String uid = server.uidOf("player02");
        assertTrue(game.last("login"), uid != null && game.last("login").contains("status=0") && game.last("login").contains("uid=" + uid));
    }
}
