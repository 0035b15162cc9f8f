/*
 * Follows the crash path. An uncaught exception on a game thread is written to crash.log in the
 * app's files directory. The next successful init sends it to the server as a log point with bcode
 * "24", and the file is gone afterwards.
 */
package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvovex.example.ExampleGameActivity;
import com.telvovex.example.GameSession;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;

public class CrashLogJobTest extends GameSession {

    @Test
    public void crashIsSavedAndSubmittedAtTheNextInit() throws Exception {
        // The first init is refused (wrong key): nothing to submit yet, but the crash handler is set.
        server.addApp(ExampleGameActivity.APP_ID, "a-key-the-game-does-not-have");
        String refused = call("Init", "init");
        assertTrue(refused, refused.startsWith("init: status=1006"));

        // The exception is uncaught, so it reaches the handler that init installed; that handler
        // runs on the dying thread, so join waits for the write before the file is checked.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in the game");
        }, "game-thread");
        worker.start();
        worker.join();
        File crashLog = new File(game.getFilesDir(), "crash.log");
        assertTrue(crashLog.exists());
        // Nothing reaches the server while init stays refused.
        assertEquals(0, server.logs().size());

        server.addApp(ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY);
        call("Init", "init");
        // Waits for both the point and the file's removal, because the test needs the upload and
        // the delete both done.
        ui.waitFor("crash log point", () -> point("24") != null && !crashLog.exists());
        String message = point("24").getString("message");
        assertTrue(message, message.contains("###crashInfo=&start---$$$logTime:"));
        // the device's name=value pairs come first; a missing getter turns them into "-"
        assertTrue(message, message.substring(0, message.indexOf("###crashInfo=")).contains("ip="));
        assertTrue(message, message.contains("$$$exception:java.lang.IllegalStateException: boom in the game$$$crashDump:{"));
        assertTrue(message, message.contains("&end---$$$$$$$$$"));
        assertFalse(crashLog.exists());
    }

    /**
     * Returns the first server log whose bcode field matches, or null when none does; optString
     * gives "" for a missing bcode, so such logs never match.
     */
    private JSONObject point(String bcode) {
        for (JSONObject log : server.logs()) {
            if (bcode.equals(log.optString("bcode"))) return log;
        }
        return null;
    }
}
