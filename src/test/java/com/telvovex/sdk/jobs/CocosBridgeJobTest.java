/*
 * Runs the SDK from CocosHostActivity, whose natives are shadowed, and expects each request to
 * reach the game as one callback string in CocosHostActivity.callbacks. The helpers note the
 * list's size, trigger a request by a host call or a button click, then wait for the first entry
 * added after that size. The flow covers init, a failed then successful login, check, a consume
 * left unpaid, and logout.
 */
package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvovex.example.CocosHostActivity;
import com.telvovex.example.GameSession;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(shadows = CocosHostActivity.Natives.class)
public class CocosBridgeJobTest extends GameSession {

    @Test
    public void cocosGameGetsEachAnswerAsANativeCallback() throws Exception {
        String uid = server.addAccount("player01", "secret1", "13800138000");
        server.addCoins(uid, 500);
        CocosHostActivity host = ui.start(CocosHostActivity.class);
        assertEquals("init(1005, SDK初始化成功)", call(host, "init"));

        host.call("login");
        ui.settle();
        ui.type("手机号/邮箱/用户名", "player01");
        ui.type("密码", "secret2");
        ui.click("登录");
        ui.screenshot("cocos-wrong-password");
        assertTrue(ui.describe(), ui.shows("登录失败"));
        ui.type("密码", "secret1");
        assertEquals("loginFinish(0, null, " + uid + ", Name)", send("登录"));
        assertEquals("isLoginedFinish(1)", call(host, "check"));

        host.call("consume");
        ui.settle();
        // The 500 coins added at the start show up in the consume view's total.
        assertTrue(ui.describe(), ui.shows("Gem pack") && ui.shows("共500个"));
        ui.back();
        // Leaving the consume view and confirming answers the game with status 1509 and null order
        // fields.
        assertEquals("consumeFinish(1509, null, null, null, 0)", send("确定"));

        assertEquals("logoutFinish(0, null)", call(host, "logout"));
        assertEquals("isLoginedFinish(0)", call(host, "check"));
    }

    private String call(CocosHostActivity host, String what) {
        int before = CocosHostActivity.callbacks.size();
        host.call(what);
        return await(before);
    }

    private String send(String button) {
        int before = CocosHostActivity.callbacks.size();
        ui.click(button);
        return await(before);
    }

    /**
     * Returns the callback at index before, the first one added after the count was taken. With 3
     * callbacks already stored, it waits for a fourth and returns callbacks.get(3).
     */
    private String await(int before) {
        ui.waitFor("a native callback", () -> CocosHostActivity.callbacks.size() > before);
        return CocosHostActivity.callbacks.get(before);
    }
}
