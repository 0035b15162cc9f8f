/*
 * Checks that a menu icon opens its page in manager status 9 but not in status 1. It also checks
 * which listener each icon hands to the launched activity.
 */
package com.telvovex.sdk.ui.ball.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.telvovex.sdk.ui.ball.FloatBallManager;
import com.telvovex.sdk.ui.common.launch.UiLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuViewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next started activity, which consumes it. It names the class of the listener that
     * UiLauncher holds under the intent's listener id, or gives null when nothing was started.
     */
    private String opened() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : UiLauncher.getInstance().getListener(intent.getIntExtra(UiLauncher.listenerExtraKey, 0))
                .getClass().getSimpleName();
    }

    @Test
    public void menuIconsOpenTheirPagesOnlyWhileTheMenuIsOpen() {
        FloatBallManager manager = FloatBallManager.getInstance();
        manager.init(app);
        FloatMenuView menu = new FloatMenuView(app);
        manager.setStatus(1);
        menu.findViewById(1048579).performClick();
        assertNull(opened());

        manager.setStatus(9);
        menu.findViewById(1048579).performClick();
        assertEquals("FloatBallListener", opened());
        // The click moves the status from 9 to 12, so it is set back to 9 before the second icon
        // is clicked.
        assertEquals(12, manager.getStatus());
        manager.setStatus(9);
        menu.findViewById(1048580).performClick();
        assertEquals("PanelListener", opened());
    }
}
