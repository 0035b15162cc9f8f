/*
 * Pins the expression evaluator and the input validators at the edges of what each one accepts.
 */
package com.telvovex.sdk.ui.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.a.a.b.d;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    @Test
    public void activityRuleIsComputedWithItsMoneyVariable() {
        // With money at 10000 the rule gives 10000*0.05+100 = 500+100 = 600. The result is read as
        // a Number because evaluate returns an Object.
        Object rebate = ViewUtils.evaluate("money*0.05+100", Collections.singletonList(d.a("money", 10000L)));
        assertEquals(600.0, ((Number) rebate).doubleValue(), 1e-9);
    }

    @Test
    public void validatorsAcceptTheirBoundsAndRefuseJustPast() {
        assertTrue(ViewUtils.isValidPhone("13800138000"));
        assertFalse(ViewUtils.isValidPhone("1380013800"));
        assertFalse(ViewUtils.isValidPhone("23800138000"));
        assertTrue(ViewUtils.isValidPassword("123456"));
        assertFalse(ViewUtils.isValidPassword("12345"));
        assertTrue(ViewUtils.isValidCode("1234"));
        assertFalse(ViewUtils.isValidCode("12a4"));
        // checkUserName returns null for a good name and non-null for a refused one. "abc12" has
        // five characters and "player-1" has a hyphen, while the underscore in "player_1" passes.
        assertNull(ViewUtils.checkUserName("player_1"));
        assertNotNull(ViewUtils.checkUserName("abc12"));
        assertNotNull(ViewUtils.checkUserName("player-1"));
    }
}
