// Stand-in for org.cocos2dx.lib.Cocos2dxActivity, the Cocos2d-x engine's game activity; the SDK
// only takes it as the Activity to work in.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Empty here; the engine's activity builds its GL view.
 */
public class Cocos2dxActivity extends Activity {
}
