/*
 * Drives the notice flow end to end against the local test server. Two notices are registered, and
 * the first page opens when Login is clicked. Through the script bridge, the test opens one child
 * page that loads and one that fails, then closes the launch notice and signs in. The second
 * notice must be dismissed before the game receives its login result. Robolectric web views
 * neither fetch pages nor fire client callbacks, so loaded() replays those steps by hand.
 */
package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvovex.example.ExampleGameActivity;
import com.telvovex.example.GameSession;
import com.telvovex.sdk.ui.common.webview.NoxWebAppInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class NoticeJobTest extends GameSession {

    /**
     * Depth-first search that walks children from last to first, so the last-added visible web
     * view wins; a view that is not a group starts i at -1 and skips the loop.
     */
    private static WebView find(View v) {
        if (v instanceof WebView && v.isShown()) return (WebView) v;
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** The web view on top, after the engine's part: the client told of the start, the page fetched from the server, the client told. */
    private ShadowWebView loaded() {
        // Only the last window is searched, so the page that was opened most recently is the one
        // replayed.
        WebView web = find(ui.windows().get(ui.windows().size() - 1));
        ShadowWebView shadow = shadowOf(web);
        WebViewClient client = shadow.getWebViewClient();
        String url = shadow.getLastLoadedUrl();
        client.onPageStarted(web, url, null);
        // A real request stands in for the page load; a failed connection is reported to the
        // client as ERROR_CONNECT, and onPageFinished is still called afterwards.
        try (InputStream in = new URL(url).openStream()) {
            in.readAllBytes();
        } catch (IOException e) {
            client.onReceivedError(web, WebViewClient.ERROR_CONNECT, e.getMessage(), url);
        }
        client.onPageFinished(web, url);
        // Lets the UI run whatever the client callbacks posted before the shadow is read.
        ui.settle();
        return shadow;
    }

    /** What the notice page's script calls. */
    private NoxWebAppInterface script(ShadowWebView page) {
        return (NoxWebAppInterface) page.getJavascriptInterface("noxSdk");
    }

    @Test
    public void noticesShowBeforeAndAfterLoginAndClose() throws Exception {
        String base = "http://127.0.0.1:" + server.getPort() + "/notice/";
        server.addApp(ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY);
        server.addAccount("player01", "secret1", "13800138000");
        server.addNotice(ExampleGameActivity.APP_ID, "1", "Spring event", base + "spring");
        server.addNotice(ExampleGameActivity.APP_ID, "2", "Welcome back", base + "welcome");
        // Init has to finish before Login is clicked, and its result text must start with that
        // exact status prefix.
        assertTrue(call("Init", "init").startsWith("init: status=1005"));

        ui.click("Login");
        ui.screenshot("launch-notice-loading");
        ShadowWebView launch = loaded();
        assertEquals(base + "spring", launch.getLastLoadedUrl());
        ui.screenshot("launch-notice");

        // Calls the bridge directly, as the page's script would.
        script(launch).openNewFullWebView(base + "spring/rules", "活动规则");
        ui.settle();
        ShadowWebView rules = loaded();
        assertEquals(base + "spring/rules", rules.getLastLoadedUrl());
        assertTrue(ui.describe(), ui.shows("活动规则"));
        // A page that loaded is expected to expose user info; the failed page below is expected to
        // expose none.
        assertNotNull(script(rules).getUserInfo());
        ui.screenshot("web-notice");
        ui.back();

        // Nothing listens on port 1 of the loopback, so the fetch in loaded() fails and the error
        // dialog must appear; 确定 dismisses it.
        script(launch).openNewFullWebView("http://127.0.0.1:1/gone", "往期活动");
        ui.settle();
        assertNull(script(loaded()).getUserInfo());
        assertTrue(ui.describe(), ui.shows("页面无法打开，请稍后再试！"));
        ui.screenshot("web-notice-failed");
        ui.click("确定");

        script(launch).webviewClose();
        ui.settle();
        ui.type("手机号/邮箱/用户名", "player01");
        ui.type("密码", "secret1");
        ui.click("登录");
        // No login result reaches the game while the welcome notice is open; it arrives only after
        // back dismisses the notice, hence the waitFor.
        assertNull(game.last("login"));
        ShadowWebView welcome = loaded();
        assertEquals(base + "welcome", welcome.getLastLoadedUrl());
        ui.screenshot("login-notice");
        ui.back();
        ui.waitFor("login", () -> game.last("login") != null);
        assertTrue(game.last("login"), game.last("login").startsWith("login: status=0"));
    }
}
