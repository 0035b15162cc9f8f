/*
 * Round-trips text through the default SignCodec from ComponentFactory. sign turns a body into
 * different text under an app key and a token. verify gives the body back only when the key
 * matches, the token matches and the signed text is unchanged; in each other case tried here it
 * returns null.
 */
package com.telvovex.sdk.common.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignCodecTest {

    private final SignCodec codec = ComponentFactory.create(ComponentFactory.ComponentType.DEFAULT);

    @Test
    public void verifyGivesBackWhatSignEncoded() throws Exception {
        // The body holds non-ASCII characters, so the round trip also covers text beyond plain
        // ASCII.
        String body = "{\"userName\":\"玩家01\",\"money\":1250}";
        String signed = codec.sign(body, "app-key", "token-1");
        assertNotEquals(body, signed);
        assertEquals(body, codec.verify(signed, "app-key", "token-1"));
    }

    @Test
    public void wrongKeyWrongTokenOrAlteredTextIsRefused() throws Exception {
        String signed = codec.sign("{\"uid\":\"42\"}", "app-key", "token-1");
        assertNull(codec.verify(signed, "other-key", "token-1"));
        assertNull(codec.verify(signed, "app-key", "token-2"));
        char[] chars = signed.toCharArray();
        // Character 20 becomes 'A', or 'B' when it already is 'A', so the text always differs in
        // exactly one place; the signed text must be at least 21 characters long for this index.
        chars[20] = chars[20] == 'A' ? 'B' : 'A';
        assertNull(codec.verify(new String(chars), "app-key", "token-1"));
    }
}
