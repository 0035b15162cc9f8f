/*
 * Runs init against the test server with the phone-state permission denied. Before any init the
 * platform status is 1003. An init with a key the server does not hold reports and keeps 1006. One
 * with the registered key reports and keeps 1005.
 */
package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.telvovex.example.ExampleGameActivity;
import com.telvovex.example.GameSession;
import com.telvovex.sdk.NoxSDKPlatform;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InitJobTest extends GameSession {

    @Test
    public void initRegistersTheAppAndReadiesLogin() throws Exception {
        assertEquals(1003, NoxSDKPlatform.getStatus());
        // As on Android 10 and later, the app may not read the phone's ids.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        // The later addApp with the same id and the right key is what lets the second init pass.
        server.addApp(ExampleGameActivity.APP_ID, "a-key-the-game-does-not-have");
        String refused = call("Init", "init");
        assertTrue(refused, refused.startsWith("init: status=1006"));
        // The refused result is also kept as the platform's status, not only reported.
        assertEquals(1006, NoxSDKPlatform.getStatus());

        server.addApp(ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY);
        String line = call("Init", "init");
        assertTrue(line, line.startsWith("init: status=1005"));
        assertEquals(1005, NoxSDKPlatform.getStatus());
        ui.screenshot("init");
    }
}
