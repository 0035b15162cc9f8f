/*
 * Builds a scrolling column of buttons that each call one NoxSDKPlatform method, and turns every
 * callback into a text line. Each line is appended to results and shown in resultLine, so the
 * screen shows the newest answer and the list keeps them all. GameSession.call counts results
 * before a click and then polls last() for the matching line. onCreate has to run before anything
 * else, because button() adds to the layout it creates and show() writes to its text view.
 */
package com.telvovex.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSConsumeEntity;
import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.common.listener.NoxEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game: the host's part and no more. A button for each public call of NoxSDKPlatform,
 * and a line that shows each callback's status and result.
 */
public class ExampleGameActivity extends Activity {
    /**
     * CocosHostActivity and UnityHostActivity also read APP_ID and APP_KEY, so all three hosts
     * initialise the SDK with the same app identity.
     */
    public static final String APP_ID = "10001";
    public static final String APP_KEY = "example-app-key";

    /** Every callback line so far, oldest first. */
    public final List<String> results = new ArrayList<>();
    /**
     * Holds only the newest line; the full history lives in results.
     */
    private TextView resultLine;
    private LinearLayout buttons;
    /**
     * Pre-incremented per click, so the first order is "game-order-1", then "game-order-2", and so
     * on, unique within one activity instance.
     */
    private int orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any button() call, because button() adds each button to this layout;
        // resultLine is added first, so it stays above the buttons.
        buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        resultLine = new TextView(this);
        resultLine.setText("result: none yet");
        buttons.addView(resultLine);
        button("Init", () -> {
            KSAppEntity app = new KSAppEntity();
            app.setAppId(APP_ID);
            app.setAppKey(APP_KEY);
            NoxSDKPlatform.init(app, this, e -> show("init", e));
            // Registered in the same click as init, so the listener's events show up under "logout
            // listener", apart from the "logout" callback.
            NoxSDKPlatform.getInstance().registerLogoutListener(e -> show("logout listener", e));
        });
        button("Login", () -> NoxSDKPlatform.getInstance().noxLogin(e -> show("login", e)));
        button("Pay item", () -> {
            KSConsumeEntity consume = new KSConsumeEntity();
            consume.setGoodsTitle("Gem pack");
            consume.setGoodsDesc("60 gems");
            consume.setGoodsOrderId("game-order-" + (++orders));
            consume.setOrderCoin(100L);
            consume.setNotifyUrl("http://127.0.0.1/notify");
            consume.setPrivateInfo("example");
            NoxSDKPlatform.getInstance().noxConsume(consume, e -> show("pay", e));
        });
        button("Profile", () -> NoxSDKPlatform.getInstance().noxUserProfile(e -> show("profile", e)));
        button("Role info", () -> {
            NoxSDKPlatform.getInstance().noxSendGameInfo("s1", "Server One", "r1", "Hero", "12", "500", "3");
            // noxSendGameInfo takes no callback here, so "sent" is written locally and is not an
            // answer from the server.
            show("role info", "sent");
        });
        button("Bind phone", () -> NoxSDKPlatform.getInstance().noxBindTel(this, e -> show("bind phone", e)));
        // noxCheckLogin answers at once, so its value is recorded in the same click with no
        // callback to wait for.
        button("Check login", () -> show("check login", String.valueOf(NoxSDKPlatform.getInstance().noxCheckLogin())));
        button("Logout", () -> NoxSDKPlatform.getInstance().noxLogout(e -> show("logout", e)));
        // Pause, Resume and Destroy record no line, so a caller waiting for a callback after them
        // would time out.
        button("Pause", () -> NoxSDKPlatform.getInstance().noxPause());
        button("Resume", () -> NoxSDKPlatform.getInstance().noxResume());
        button("Destroy", () -> NoxSDKPlatform.getInstance().noxDestroy());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(buttons);
        setContentView(scroll);
    }

    /**
     * Buttons appear in the order of the calls in onCreate; the click runs the action on the main
     * thread.
     */
    private void button(String text, Runnable action) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(v -> action.run());
        buttons.addView(b);
    }

    private void show(String call, NoxEvent<?> event) {
        // event.getObject() goes through string concatenation, so a null result prints as
        // "result=null".
        show(call, "status=" + event.getStatus() + " message=" + event.getMessage() + " result=" + event.getObject());
    }

    private void show(String call, String text) {
        String line = call + ": " + text;
        // Added to results before the view changes, so a waiter polling results sees the line in
        // the same step.
        results.add(line);
        resultLine.setText(line);
        System.out.println("callback " + line);
    }

    /** The newest callback line of this call, or null. */
    public String last(String call) {
        // Searches newest first and matches on "call: ", so asking for "logout" skips "logout
        // listener: ..." lines; returns null when nothing matches.
        for (int i = results.size() - 1; i >= 0; i--) {
            if (results.get(i).startsWith(call + ": ")) return results.get(i);
        }
        return null;
    }
}
