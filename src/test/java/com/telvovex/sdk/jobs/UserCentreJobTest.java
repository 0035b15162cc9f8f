/*
 * Signs in a seeded account, opens the user centre from the floating ball and checks that each
 * page shows the server's seed data: wallet, deal list, recharge options, coupons, exclusive coins
 * and the download page. It then changes the password, first trying a wrong old one. After logging
 * out, it shows that the old password is refused and the new one works.
 */
package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.view.View;

import com.telvovex.example.ExampleGameActivity;
import com.telvovex.example.GameSession;
import com.telvovex.sdk.ui.ball.view.FloatBallView;

import org.junit.Test;

public class UserCentreJobTest extends GameSession {

    /**
     * Waits for each text in the order given, passing the text itself as the wait's name.
     */
    private void expect(String... texts) {
        for (String text : texts) {
            ui.waitFor(text, () -> ui.shows(text));
        }
    }

    private void login(String password) {
        ui.click("Login");
        ui.type("手机号/邮箱/用户名", "player01");
        ui.type("密码", password);
        ui.click("登录");
        // Returns once any login result is recorded, success or failure, so callers must check the
        // result or the screen themselves.
        ui.waitFor("login", () -> game.last("login") != null);
    }

    @Test
    public void userCentreShowsWalletCouponsCoinsDownloadAndChangesThePassword() throws Exception {
        String uid = server.addAccount("player01", "secret1", "13800138000");
        // The seeds reappear as screen texts below: 500 coins as "500个", the exclusive 300 as
        // "300个", and the coupon's "8.5" split into "8" and ".5折".
        server.addCoins(uid, 500);
        server.addDiscount(uid, "8.5", 0, 10000, "Spring coupon");
        server.addExclusive(uid, ExampleGameActivity.APP_ID, 300);
        server.addRechargeGift(ExampleGameActivity.APP_ID, 1000, 100);
        server.setRechargeRule(ExampleGameActivity.APP_ID, "money/10");
        server.setAppPro(ExampleGameActivity.APP_ID, "QQ 10001", "{\"21\":1,\"22\":2}", "{\"21\":1,\"22\":1}", false);
        call("Init", "init");
        login("secret1");
        ui.click("Resume");
        // The floating ball is found among the windows by its type, and its child with that id is
        // tapped to open the centre.
        for (View root : ui.windows()) {
            if (root instanceof FloatBallView) ui.tap(root.findViewById(1048577));
        }
        expect("夜神账号", "Hi，player01", "13800138000", "500个", "300个", "QQ 10001");
        ui.screenshot("centre");

        ui.click("夜神币");
        expect("钱包余额", "500");
        ui.screenshot("wallet");
        ui.click("明细");
        expect("+500夜神币", "Alipay充值");
        ui.screenshot("deal-list");
        ui.back();
        ui.click("充值");
        expect("10元", "送1夜神币", "支付宝支付", "银联支付");
        // Append, insert and replace run through the field's Editable; after the full replace only
        // "99.5" remains, as asserted.
        Editable amount = ui.field("输入其他金额").getText();
        amount.append("1234");
        amount.insert(1, ".");
        amount.replace(0, amount.length(), "99.5");
        assertEquals("99.5", amount.toString());
        ui.screenshot("recharge");
        // The first back leaves the recharge page, the second leaves the wallet, returning to the
        // centre.
        ui.back();
        ui.back();

        ui.click("折扣券");
        expect("Spring coupon", "8", ".5折");
        ui.screenshot("coupons");
        ui.back();
        ui.click("专属币");
        expect("专属币明细", "+300专属币");
        ui.screenshot("coin-detail");
        ui.back();
        ui.click("扫描下载");
        expect("手机扫描二维码下载游戏");
        ui.screenshot("download");
        ui.back();

        ui.click("修改密码");
        ui.type("请输入旧密码", "not-my-password");
        ui.type("请输入新密码，6－32个字符", "newpass1");
        // The wrong old password must be rejected with that message and the change not applied;
        // the second submit, with the right old password, returns to the centre.
        ui.click("完成");
        expect("Old password wrong");
        ui.screenshot("password-wrong");
        ui.type("请输入旧密码", "secret1");
        ui.click("完成");
        expect("夜神账号");

        ui.click("退出登录");
        ui.waitFor("logout", () -> !ui.shows("夜神账号"));
        // game.last("login") still holds the earlier success, so the new attempt is detected by
        // the result count growing instead.
        int before = game.results.size();
        // The helper's wait ends at once because a login result already exists, so the failure
        // text is checked straight away.
        login("secret1");
        assertTrue(ui.describe(), ui.shows("登录失败"));
        ui.type("密码", "newpass1");
        ui.click("登录");
        ui.waitFor("login with the new password", () -> game.results.size() > before);
        assertTrue(game.last("login"), game.last("login").startsWith("login: status=0"));
    }
}
