/*
 * Sends the profile request before and after login. Before login it opens the SDK's login screen.
 * Backing out of that screen fails the request with 1131, and logging in from it answers the
 * request with the user's profile instead of a login result. Once logged in, a request returns the
 * profile straight away.
 */
package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvovex.example.ExampleGameActivity;
import com.telvovex.example.GameSession;

import org.junit.Test;

public class ProfileJobTest extends GameSession {

    @Test
    public void profileAskedBeforeLoginArrivesAfterTheLogin() throws Exception {
        server.addApp(ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY);
        String uid = server.addAccount("player01", "secret1", null);
        call("Init", "init");

        // Asked before any login: the SDK shows its login screen; leaving it fails the profile.
        ui.click("Profile");
        ui.waitFor("login screen", () -> ui.shows("一键试玩"));
        ui.back();
        ui.waitFor("profile", () -> game.last("profile") != null);
        assertTrue(game.last("profile"), game.last("profile").startsWith("profile: status=1131"));

        ui.click("Profile");
        ui.waitFor("login screen", () -> ui.shows("一键试玩"));
        ui.type("手机号/邮箱/用户名", "player01");
        ui.type("密码", "secret1");
        ui.screenshot("profile-login");
        ui.click("登录");
        // The wait needs a line starting with status 0, since the earlier 1131 line stays the last
        // profile line until the new one arrives.
        ui.waitFor("profile", () -> game.last("profile").startsWith("profile: status=0"));
        String line = game.last("profile");
        assertTrue(line, line.contains("uid=" + uid + ", userName=player01,") && line.contains("userType=13"));
        // A login made from that screen reports no login line to the game.
        assertNull(game.last("login"));

        // Once logged in the profile comes straight from the server.
        line = call("Profile", "profile");
        assertTrue(line, line.startsWith("profile: status=0") && line.contains("uid=" + uid + ", userName=player01,"));
    }
}
