/*
 * Loads icon_back.png and checks that it becomes a drawable with a positive width. A name that
 * does not exist must give null rather than an exception.
 */
package com.telvovex.sdk.ui.display;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawableLoaderTest {

    @Test
    public void loadsPlaceholderFromAssetsAndNullForMissingName() {
        DrawableLoader loader = DrawableLoader.getInstance(RuntimeEnvironment.getApplication());
        Drawable back = loader.loadDrawable("icon_back.png");
        assertNotNull(back);
        assertTrue(back.getIntrinsicWidth() > 0);
        assertNull(loader.loadDrawableFromStream("no_such_picture.png"));
    }
}
