/*
 * Contrasts two ways out. A logout the game asks for answers the game's own call but never reaches
 * the registered logout listener. "退出登录" in the user centre, opened directly with
 * UiLauncher.openBallView, notifies that listener exactly once. Both leave "check login" false.
 */
package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvovex.example.GameSession;
import com.telvovex.sdk.ui.common.launch.UiLauncher;

import org.junit.Test;

public class LogoutJobTest extends GameSession {
    private static final int LOGOUT_BUTTON = 1114168;

    @Test
    public void logoutFromTheGameAndFromTheUserCentre() throws Exception {
        String player = server.addAccount("player01", "secret1", "13800138000");
        call("Init", "init");
        // With nobody logged in, logout still answers status 0, with a null user.
        assertEquals("logout: status=0 message=null result=null", call("Logout", "logout"));
        assertTrue(login("player01", "secret1").startsWith("login: status=0"));
        // A logout after login returns the user who was logged in.
        assertTrue(call("Logout", "logout").contains("status=0 message=null result=KSUserEntity [uid=" + player));
        assertEquals("check login: false", call("Check login", "check login"));
        assertNull("the game's own logout reaches no listener", game.last("logout listener"));

        assertTrue(login("player01", "secret1").startsWith("login: status=0"));
        UiLauncher.getInstance().openBallView(game);
        ui.settle();
        ui.screenshot("user-centre");
        ui.click("退出登录");
        // Exactly one listener line, so the centre's logout is reported only once.
        assertEquals(1, game.results.stream().filter(r -> r.startsWith("logout listener: ")).count());
        String heard = game.last("logout listener");
        assertTrue(heard, heard.startsWith("logout listener: status=0 message=null result=KSUserEntity [uid=" + player));
        assertEquals("check login: false", call("Check login", "check login"));
    }
}
