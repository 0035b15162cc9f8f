/*
 * A user saved through UserDatabase comes back from it intact. A Robolectric application backs an
 * SdkContext whose app entity is set by hand. The database is built on that context, read with
 * findLast before and after one saveUser, and counted with queryUsers.
 */
package com.telvovex.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSUserEntity;
import com.telvovex.sdk.login.db.UserDatabase;
import com.telvovex.sdk.login.db.UserRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDatabaseTest {

    @Test
    public void savedUserIsReadBackWithItsSignedRecord() {
        SdkContext sdk = new SdkContext(RuntimeEnvironment.getApplication());
        KSAppEntity app = new KSAppEntity();
        app.setAppId("1001");
        app.setAppKey("app-key");
        sdk.appEntity = app;
        UserDatabase db = new UserDatabase(sdk);
        // A new database has no last user, so findLast gives null rather than an empty record.
        assertNull(db.findLast());

        KSUserEntity user = new KSUserEntity();
        user.setUid("42");
        user.setUserName("player01");
        user.setUserType(1);
        user.setPassword("secret1");
        user.setAccessToken("token-42");
        db.saveUser(user);

        UserRecord last = db.findLast();
        assertEquals("42", last.getUserEntity().getUid());
        assertEquals("secret1", last.getUserEntity().getPassword());
        // One save gives exactly one stored user.
        assertEquals(1, db.queryUsers().size());
    }
}
