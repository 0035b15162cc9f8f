package com.telvovex.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.telvovex.sdk.plugin.unity3d.NoxSDKUnity3d;

/**
 * The host's part of a Unity game: calls NoxSDKUnity3d as the game's C# would. The answers come back
 * as UnitySendMessage calls to the game object "GameManager" (recorded in UnityPlayer.messages).
 */
public class UnityHostActivity extends Activity {
    /**
     * Every answer is sent to the game object with this name.
     */
    public static final String OBJECT = "GameManager";
    private int orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("Unity game (NoxSDKUnity3d)");
        setContentView(title);
    }

    /** init, login, consume, check (is logined) or logout. */
    public void call(String what) {
        // The bridge is fetched each time and used only through this instance.
        NoxSDKUnity3d sdk = NoxSDKUnity3d.getInstance();
        switch (what) {
            case "init": sdk.init(OBJECT, ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY, this,
                    e -> sdk.registerLogout(OBJECT)); break;
            case "login": sdk.noxLogin(OBJECT); break;
            // Order id before description, the reverse of the Cocos bridge's consume. The first id
            // is "unity-order-1".
            case "consume": sdk.noxConsume(OBJECT, "Gem pack", "unity-order-" + (++orders), "60 gems", "example",
                    100L, "http://127.0.0.1/notify"); break;
            case "check": sdk.isLogined(OBJECT); break;
            case "logout": sdk.noxLogout(OBJECT); break;
            default: throw new IllegalArgumentException("unknown call " + what);
        }
    }
}
