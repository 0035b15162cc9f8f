/*
 * One-key trial shows a generated guest name without reporting a login. Tapping the play view then
 * logs in as that guest, whose name is "guest" followed by the uid in the login line.
 */
package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvovex.example.GameSession;

import org.junit.Test;

public class GuestJobTest extends GameSession {
    private static final int PLAY = 1114115;

    @Test
    public void oneKeyTrialLogsInAGuest() throws Exception {
        call("Init", "init");
        ui.click("Login");
        // Submitting the empty form first shows the account-name prompt.
        ui.click("登录");
        assertTrue(ui.describe(), ui.shows("请输入账户名"));
        ui.click("一键试玩");
        ui.screenshot("guest");
        String shown = ui.describe();
        assertTrue(shown, shown.contains("guest"));
        assertEquals("none yet", game.last("login") == null ? "none yet" : game.last("login"));
        ui.tap(ui.byId(PLAY));
        String line = game.last("login");
        // Pulls the uid from the login line: from "... uid=57, ..." the group after "uid=" gives
        // "57", since \w stops at the comma.
        String uid = line.replaceAll(".*uid=(\\w+).*", "$1");
        assertTrue(line, line.contains("status=0") && shown.contains("guest" + uid));
        assertEquals("check login: true", call("Check login", "check login"));
    }
}
