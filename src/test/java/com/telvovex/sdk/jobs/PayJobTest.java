/*
 * Plays the pay view twice for the same item. With no coins, two channels each pass an SMS check
 * and end cancelled. The QR channel shows its code until the page's countdown runs out, its order
 * still unpaid, and leaving then reports 1509 to the game. After 100 coins are added, paying with
 * coins refuses a wrong SMS code and accepts the right one. The game then gets a paid result
 * matching the server's deal log of -100 coins.
 */
package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telvovex.example.ExampleGameActivity;
import com.telvovex.example.GameSession;
import com.telvovex.sdk.ui.prompt.BaseDialogFragment;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

public class PayJobTest extends GameSession {

    @Test
    public void payForAnItemWithTooFewCoinsThenWithEnough() throws Exception {
        String phone = "13800138000";
        server.addAccount("player01", "secret1", phone);
        server.setAppPro(ExampleGameActivity.APP_ID, "12345", null, null, true);
        call("Init", "init");
        login("player01", "secret1");
        String uid = server.uidOf("player01");

        // No coins: the pay view offers the pay channels; the Alipay and UnionPay stand-ins answer
        // cancelled.
        ui.click("Pay item");
        assertTrue(ui.describe(), ui.shows("Gem pack") && ui.shows("无夜神币") && ui.shows("支付宝支付"));
        ui.screenshot("pay-no-coins");
        ui.click("支付宝支付");
        ui.screenshot("pay-sms-check");
        ui.type("请输入短信验证码", server.smsCode(phone));
        BaseDialogFragment.autoDismissDelay = 60000; // keeps the message on screen to be read
        ui.click("完成");
        assertTrue(ui.describe(), ui.shows("取消支付"));
        // Idling the main looper 61 s, one second past the 60 s delay, closes the message so the
        // next channel's button can be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        ui.click("银联在线支付");
        ui.type("请输入短信验证码", server.smsCode(phone));
        ui.click("完成");
        assertTrue(ui.describe(), ui.shows("取消支付"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // A QR channel: the bound pay service polls the order, which stays unpaid, until the page
        // closes at the end of its countdown.
        ui.click("微信扫码支付");
        ui.type("请输入短信验证码", server.smsCode(phone));
        ui.click("完成");
        assertTrue(ui.describe(), ui.shows("请使用微信扫描二维码以完成支付"));
        // The QR channel's recharge is picked out by payedType 26 so its status can be read after
        // the countdown.
        JSONObject order = server.recharges().stream().filter(r -> r.optInt("payedType") == 26).findFirst().get();
        // 604 s of looper time runs the page's countdown out, during which the pay service keeps
        // polling the order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(604));
        ui.settle();
        assertTrue(ui.describe(), !ui.shows("请使用微信扫描二维码以完成支付") && ui.shows("支付宝支付"));
        assertEquals(1, order.getInt("payedStatus"));
        ui.back();
        ui.click("确定");
        ui.waitFor("pay", () -> game.last("pay") != null);
        assertTrue(game.last("pay"), game.last("pay").startsWith("pay: status=1509"));
        // Leaving without paying takes no coins.
        assertEquals(0, server.balance(uid));

        server.addCoins(uid, 100);
        ui.click("Pay item");
        // With 100 coins the view shows the total and a confirm button instead of the channels.
        assertTrue(ui.describe(), ui.shows("共100个") && ui.shows("确认支付"));
        ui.screenshot("pay-with-coins");
        ui.click("确认支付");
        ui.type("请输入短信验证码", "000000");
        ui.click("完成");
        assertTrue(ui.describe(), ui.shows("验证码错误"));
        ui.type("请输入短信验证码", server.smsCode(phone));
        ui.click("完成");
        assertTrue(ui.describe(), ui.shows("支付成功"));
        ui.screenshot("pay-paid");
        // Counting results before the click lets the wait catch the new pay line, since
        // game.last("pay") already holds the earlier 1509 line.
        int before = game.results.size();
        ui.click("确定");
        ui.waitFor("paid", () -> game.results.size() > before);

        String paid = game.last("pay");
        assertTrue(paid, paid.startsWith("pay: status=0") && paid.contains("goodsOrderId=game-order-2")
                && paid.contains("consumeStatus=2"));
        // Paying the 100-coin item with exactly 100 coins leaves 0, and the latest deal log
        // records -100 for this uid.
        assertEquals(0, server.balance(uid));
        JSONObject deal = server.dealLogs().get(server.dealLogs().size() - 1);
        assertEquals(uid, deal.getString("uid"));
        assertEquals(-100, deal.getLong("changeCoin"));
        // The paid result carries the deal log's order id, tying the callback to the server's
        // record.
        assertTrue(paid, paid.contains("orderId=" + deal.getString("orderId")));
    }
}
