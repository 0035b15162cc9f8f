/*
 * Drives the Unity plugin as a C# game would and reads each answer from UnityPlayer.messages,
 * where every callback lands as a "GameManager.method(args)" string. The run goes through a
 * refused init, an init retried on login, a coin purchase and logout. The helpers below note the
 * list size before each action and return the first message added after it.
 */
package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvovex.example.ExampleGameActivity;
import com.telvovex.example.GameSession;
import com.telvovex.example.UnityHostActivity;
import com.telvovex.sdk.plugin.unity3d.NoxSDKUnity3d;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class UnityBridgeJobTest extends GameSession {

    @Test
    public void unityGameGetsEachAnswerAsAMessage() throws Exception {
        String uid = server.addAccount("player01", "secret1", "13800138000");
        server.addCoins(uid, 500);
        // Registers the app under a key other than the game's, so the init at the start is
        // refused; the game's key is set before login.
        server.addApp(ExampleGameActivity.APP_ID, "a-key-the-game-does-not-have");
        UnityHostActivity host = ui.start(UnityHostActivity.class);
        // the game's C# forgets the activity
        NoxSDKUnity3d.getInstance().init(UnityHostActivity.OBJECT, ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY, null, null);
        // There is no wait here: the null-activity refusal is already the first message in the
        // list when init returns.
        assertEquals("GameManager.initFinish(1006|unityActivity不能为空！)", UnityPlayer.messages.get(0));
        // before any init has answered
        NoxSDKUnity3d.getInstance().registerLogout(UnityHostActivity.OBJECT);
        assertEquals("GameManager.isLoginedFinish(0)", call(host, "check"));
        String refused = call(host, "init");
        assertTrue(refused, refused.startsWith("GameManager.initFinish(1006|"));

        // login after a refused init tries init again, then shows the login screen
        server.addApp(ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY);
        assertTrue(call(host, "login").startsWith("GameManager.initFinish(1005|"));
        ui.screenshot("unity-login");
        ui.type("手机号/邮箱/用户名", "player01");
        ui.type("密码", "secret1");
        String login = send("登录");
        assertTrue(login, login.matches("GameManager\\.loginFinish\\(0\\|" + uid + "\\|\\w+\\)"));
        assertEquals("GameManager.isLoginedFinish(1)", call(host, "check"));

        host.call("consume");
        ui.settle();
        assertTrue(ui.describe(), ui.shows("Gem pack") && ui.shows("共500个"));
        ui.screenshot("unity-pay");
        ui.back();
        String consumed = send("确定");
        // The answer must carry a server order id made of C and digits, next to the game's own
        // order id unity-order-1.
        assertTrue(consumed, consumed.matches("GameManager\\.consumeFinish\\(1509\\|C\\d+\\|unity-order-1\\|100\\|1\\)"));

        assertEquals("GameManager.logoutFinish(0|" + uid + ")", call(host, "logout"));
        assertEquals("GameManager.isLoginedFinish(0)", call(host, "check"));
    }

    private String call(UnityHostActivity host, String what) {
        int before = UnityPlayer.messages.size();
        host.call(what);
        return await(before);
    }

    private String send(String button) {
        int before = UnityPlayer.messages.size();
        ui.click(button);
        return await(before);
    }

    /**
     * Polls until the list grows past before and returns the message at that index, so any later
     * messages from the same action are left unread.
     */
    private String await(int before) {
        ui.waitFor("a message to Unity", () -> UnityPlayer.messages.size() > before);
        return UnityPlayer.messages.get(before);
    }
}
