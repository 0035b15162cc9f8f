package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvovex.example.ExampleGameActivity;
import com.telvovex.example.GameSession;
import com.telvovex.sdk.NoxSDKPlatform;

import org.junit.Test;

public class InitJobTest extends GameSession {

    @Test
    public void initRegistersTheAppAndReadiesLogin() throws Exception {
        assertEquals(1003, NoxSDKPlatform.getStatus());
        server.addApp(ExampleGameActivity.APP_ID, "a-key-the-game-does-not-have");
        String refused = call("Init", "init");
        assertTrue(refused, refused.startsWith("init: status=1006"));
        assertEquals(1006, NoxSDKPlatform.getStatus());

        server.addApp(ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY);
        String line = call("Init", "init");
        assertTrue(line, line.startsWith("init: status=1005"));
        assertEquals(1005, NoxSDKPlatform.getStatus());
        ui.screenshot("init");
    }
}
