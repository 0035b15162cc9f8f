package com.telvovex.example;

import android.os.Bundle;
import android.widget.TextView;

import com.telvovex.sdk.plugin.cocos2dx.NoxSDKCocos2dx;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a Cocos2d-x game: calls NoxSDKCocos2dx as the game's C++ would through JNI. The
 * bridge's native callbacks are answered by Natives, a Robolectric shadow standing for the C++ side
 * (register it with @Config(shadows = CocosHostActivity.Natives.class)).
 */
public class CocosHostActivity extends Cocos2dxActivity {
    /** Every native callback so far, as "loginFinish(0, message, uid, name)". */
    public static final List<String> callbacks = new ArrayList<>();
    /**
     * Counts consume calls, so each order id is new within this activity. The first is
     * "cocos-order-1".
     */
    private int orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("Cocos2d-x game (NoxSDKCocos2dx)");
        setContentView(title);
    }

    /** init, login, consume, check (is logined) or logout. */
    public void call(String what) {
        switch (what) {
            // The init result comes back through this Java listener. Every other answer comes back
            // through the native callbacks in Natives.
            case "init": NoxSDKCocos2dx.init(this, ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY,
                    e -> record("init(" + e.getStatus() + ", " + e.getMessage() + ")")); break;
            case "login": NoxSDKCocos2dx.login(); break;
            case "consume": NoxSDKCocos2dx.consume("Gem pack", "60 gems", "cocos-order-" + (++orders), "example", 100L,
                    "http://127.0.0.1/notify"); break;
            case "check": NoxSDKCocos2dx.isLogined(); break;
            case "logout": NoxSDKCocos2dx.logout(); break;
            // Fails at once on an unknown name, so a mistyped "call:" step ends the run.
            default: throw new IllegalArgumentException("unknown call " + what);
        }
    }

    /**
     * Callbacks may arrive on threads other than the main one, so writes take the list's lock. The
     * list is static, so it keeps lines from earlier activities in the same process.
     */
    static void record(String line) {
        synchronized (callbacks) {
            callbacks.add(line);
        }
        System.out.println("native " + line);
    }

    /** The game's C++ side: what the bridge's native methods hand over. */
    @Implements(NoxSDKCocos2dx.class)
    public static class Natives {
        /**
         * Robolectric sends a native call here only when the method name and parameter types match
         * the bridge's native declaration. Renaming or retyping a parameter there silently
         * bypasses this shadow.
         */
        @Implementation
        protected static void loginFinish(int status, String message, String uid, String userName) {
            record("loginFinish(" + status + ", " + message + ", " + uid + ", " + userName + ")");
        }

        @Implementation
        protected static void consumeFinish(int status, String message, String orderId, String orderGoodId, long orderCoin) {
            record("consumeFinish(" + status + ", " + message + ", " + orderId + ", " + orderGoodId + ", " + orderCoin + ")");
        }

        @Implementation
        protected static void logoutFinish(int status, String message) {
            record("logoutFinish(" + status + ", " + message + ")");
        }

        @Implementation
        protected static void isLoginedFinish(int isLogined) {
            record("isLoginedFinish(" + isLogined + ")");
        }
    }
}
