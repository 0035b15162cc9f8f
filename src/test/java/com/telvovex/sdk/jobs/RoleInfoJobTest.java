/*
 * Checks that the game's role-info call reaches the server as the log entry with bcode 50. The
 * entry must carry the logged-in uid and the role fields joined by "###" in a fixed order.
 */
package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvovex.example.ExampleGameActivity;
import com.telvovex.example.GameSession;

import org.json.JSONObject;
import org.junit.Test;

public class RoleInfoJobTest extends GameSession {

    @Test
    public void roleInfoReachesTheServerAsLogPointFifty() throws Exception {
        server.addApp(ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY);
        String uid = server.addAccount("player01", "secret1", null);
        call("Init", "init");
        login("player01", "secret1");

        // The game sends server s1 "Server One", role r1 "Hero", grade 12, balance 500, vip 3.
        call("Role info", "role info");
        // The entry may arrive after the call returns, so the test polls until point finds it.
        ui.waitFor("log point 50", () -> point("50") != null);
        JSONObject log = point("50");
        assertEquals(uid, log.getString("uid"));
        assertEquals("SDK-CLIENT", log.getString("module"));
        assertTrue(log.getString("tfile"), log.getString("tfile").endsWith("-" + ExampleGameActivity.APP_ID + "-1.9"));
        String message = log.getString("message");
        // Pins the field order, with the balance 500 sent as roleGender and vip 3 as otherInfors.
        assertTrue(message, message.endsWith("###uid=" + uid + "###roleId=r1###roleName=Hero###roleGrade=12"
                + "###serverId=s1###serverName=Server One###roleGender=500###otherInfors=3"));
    }

    /**
     * Returns the first logged entry whose bcode equals the given one, or null while none has
     * arrived, which is the condition the wait above polls on.
     */
    private JSONObject point(String bcode) {
        for (JSONObject log : server.logs()) {
            if (bcode.equals(log.optString("bcode"))) return log;
        }
        return null;
    }
}
