package com.telvovex.example;

import com.telvovex.standin.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The example game under Robolectric, against the server stand-in on a free loopback port: what
 * the start command and the job tests share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameSession {
    protected SdkServer server;
    protected UiDriver ui;
    protected ExampleGameActivity game;

    @Before
    public void startGame() throws Exception {
        // Port 0 lets the server take a free port, which getPort() then reports.
        server = new SdkServer(0);
        server.start();
        // Set before the game activity starts, so everything it starts sees this server's address.
        System.setProperty("sdk.server", "http://127.0.0.1:" + server.getPort());
        ui = new UiDriver();
        game = ui.start(ExampleGameActivity.class);
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that a later session never picks up the address of this stopped server.
        System.clearProperty("sdk.server");
    }

    /** Clicks the game's button and waits for the callback line of that call. */
    protected String call(String button, String callback) {
        // Only lines added after the click count. An older line of the same call can't end the
        // wait. lastIndexOf finds the newest equal line, so a repeat of identical text still
        // counts.
        int before = game.results.size();
        ui.click(button);
        ui.waitFor(callback, () -> game.results.size() > before && game.last(callback) != null
                && game.results.lastIndexOf(game.last(callback)) >= before);
        return game.last(callback);
    }

    /** Logs in through the SDK's login screen, opened by the game's Login button. */
    protected String login(String name, String password) {
        ui.click("Login");
        ui.type("手机号/邮箱/用户名", name);
        ui.type("密码", password);
        // The login button is found by its text on the SDK's screen. The result comes from the
        // game's "login" callback.
        return call("登录", "login");
    }
}
