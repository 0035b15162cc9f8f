/*
 * Follows "check login" through a session's life. It is false after init and true after a password
 * login. It turns false again once the server expires its sessions, true after a fresh login, and
 * false after logout.
 */
package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvovex.example.GameSession;

import org.junit.Test;

public class CheckLoginJobTest extends GameSession {

    @Test
    public void checkLoginFollowsTheSession() throws Exception {
        server.addAccount("player01", "secret1", "13800138000");
        call("Init", "init");
        assertEquals("check login: false", call("Check login", "check login"));
        ui.click("Login");
        ui.type("手机号/邮箱/用户名", "player01");
        // "abc" has 3 characters, below the 6 to 32 range, so the form shows the length message
        // instead of logging in.
        ui.type("密码", "abc");
        ui.click("登录");
        assertTrue(ui.describe(), ui.shows("密码长度必须为6-32"));
        ui.type("密码", "secret1");
        ui.click("登录");
        String first = game.last("login");
        assertTrue(first, first.contains("status=0"));
        assertEquals("check login: true", call("Check login", "check login"));

        // Expiring sessions on the server alone turns the check false, so the check reflects the
        // server's session state.
        server.expireSessions();
        assertEquals("check login: false", call("Check login", "check login"));
        String again = call("Login", "login");
        // The new login line must differ from the first one, showing that a new login took place.
        assertTrue(again, again.contains("status=0") && !again.equals(first));
        assertEquals("check login: true", call("Check login", "check login"));
        call("Logout", "logout");
        assertEquals("check login: false", call("Check login", "check login"));
    }
}
