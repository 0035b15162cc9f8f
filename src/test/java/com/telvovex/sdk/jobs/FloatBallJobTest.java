/*
 * Follows the floating ball through the example game's Resume, Pause and Destroy buttons. There is
 * no ball before login. After login, resume shows it with status 1 and pause hides it. It steps
 * aside while the user centre is open, returns on the next resume, and is removed on destroy,
 * leaving status 12. ball() finds it among the root views of the open windows.
 */
package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telvovex.example.GameSession;
import com.telvovex.sdk.ui.ball.FloatBallManager;
import com.telvovex.sdk.ui.ball.view.FloatBallView;

import org.junit.Test;

public class FloatBallJobTest extends GameSession {

    /**
     * Returns the first window root that is a FloatBallView, or null when none is attached; the
     * ball is looked for as a window root, not inside the activity's view tree.
     */
    private FloatBallView ball() {
        for (View root : ui.windows()) {
            if (root instanceof FloatBallView) return (FloatBallView) root;
        }
        return null;
    }

    @Test
    public void ballShowsAfterLoginFollowsPauseResumeAndOpensTheUserCentre() throws Exception {
        server.addAccount("player01", "secret1", "13800138000");
        call("Init", "init");
        ui.click("Resume");
        // Resume before any login must not add the ball.
        assertNull("no ball before login", ball());

        ui.click("Login");
        ui.type("手机号/邮箱/用户名", "player01");
        ui.type("密码", "wrong-pass");
        ui.click("登录");
        assertTrue(ui.describe(), ui.shows("登录失败"));
        ui.type("密码", "secret1");
        ui.click("登录");
        ui.waitFor("login", () -> game.last("login") != null);
        assertTrue(game.last("login"), game.last("login").startsWith("login: status=0"));

        ui.click("Resume");
        assertNotNull("ball shown on resume after login", ball());
        assertEquals(1, FloatBallManager.getInstance().getStatus());
        ui.screenshot("ball");
        ui.click("Pause");
        assertNull("pause hides the ball", ball());
        ui.click("Resume");
        assertNotNull(ball());

        // Tapping the view with id 1048577 inside the ball opens the user centre, which greets the
        // logged-in name.
        ui.tap(ball().findViewById(1048577));
        ui.waitFor("user centre", () -> ui.shows("夜神账号"));
        assertTrue(ui.describe(), ui.shows("Hi，player01"));
        assertNull("the ball steps aside for the centre", ball());
        ui.screenshot("ball-centre");
        ui.back();
        // Back from the centre returns to the game's screen, where the next resume brings the ball
        // back.
        assertTrue(ui.describe(), ui.shows("Resume"));
        ui.click("Resume");
        assertNotNull(ball());

        ui.click("Destroy");
        assertNull("destroy removes the ball", ball());
        assertEquals(12, FloatBallManager.getInstance().getStatus());
    }
}
