package com.telvovex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the SDK's screens under Robolectric as a user would: starts the activities and services that
 * the code asks for, clicks a view by its text, types into a field by its hint (or id), presses back, and
 * saves a picture of the screen. Background work (the network) runs on real threads, so each step
 * lets the main looper and the clock run until the screen settles.
 */
public class UiDriver {
    static {
        // binds services as Android does: creates the service, hands its onBind binder to the
        // connection, and ends it at the last unbindService
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /**
     * Taken from Robolectric's environment, so a UiDriver must be built inside a Robolectric run.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Back stack, bottom first. The last entry is the top activity.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    /** Intents the SDK started for other apps (installer, browser), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * Numbers pictures so that their file names sort in the order they were taken.
     */
    private int shot;

    public <T extends Activity> T start(Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls).setup();
        activities.add(controller);
        settle();
        return controller.get();
    }

    /**
     * Runs the main looper and the clock, starting what the code asked to start, until the screen
     * has not changed for about a second of real time (ten seconds at most).
     */
    public void settle() {
        String last = null;
        long end = System.currentTimeMillis() + 10000;
        // Forty unchanged rounds of at least 25 ms real sleep each is about one second. At the
        // ten-second limit it returns without error, even if the screen still changes.
        for (int same = 0; same < 40 && System.currentTimeMillis() < end; ) {
            step();
            String now = activities.size() + describe();
            // The activity count is part of the key, so a start or finish with unchanged texts
            // still resets the count. Rounds count as unchanged only while no SDK thread is in its
            // http package.
            same = now.equals(last) && !talking() ? same + 1 : 0;
            last = now;
        }
    }

    /** Steps until the condition holds; fails after about 15 seconds of real time. */
    public void waitFor(String what, BooleanSupplier condition) {
        // The condition is tested before every step. One already true returns after a single
        // settle.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            step();
        }
        settle();
    }

    /** True while a thread of the SDK's is waiting on the server. */
    private static boolean talking() {
        // Any thread with a frame in that package counts, whatever it is doing there.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("com.telvovex.sdk.common.http")) return true;
            }
        }
        return false;
    }

    private void step() {
        // Moves the main looper's clock 100 ms on, running every message due within it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // An intent without a component is for another app. It is recorded, not launched.
            if (intent.getComponent() == null) outside.add(intent);
            else launch(intent);
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            startService(intent);
        }
        // Walks from the top down, so removing index i never shifts an entry still to be visited.
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = activities.get(i);
            if (c.get().isFinishing()) {
                activities.remove(i);
                c.pause().stop().destroy();
                // An activity started for a result hands its result to the one below.
                ShadowActivity.IntentForResult asked = i > 0 ? shadowOf(activities.get(i - 1).get()).getNextStartedActivityForResult() : null;
                // The result is read from the finished activity's shadow after destroy and handed
                // to the activity below it.
                if (asked != null) shadowOf(activities.get(i - 1).get()).callOnActivityResult(asked.requestCode, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                // After removal, i == size means the finished activity was the top, so the one
                // below comes back to the front.
                if (i > 0 && i == activities.size()) activities.get(i - 1).resume();
            }
        }
        try {
            // Real time for the network threads, which the looper clock does not move.
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        try {
            // The component must name a class on the test class path. Otherwise this throws
            // IllegalStateException.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The old top is paused before the new activity is set up, in the order Android uses.
            if (!activities.isEmpty()) activities.get(activities.size() - 1).pause();
            activities.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // A service already running gets only another start command, as on Android. The start
            // id is always 1.
            for (Service s : services) {
                if (s.getClass() == cls) {
                    s.onStartCommand(intent, 0, 1);
                    return;
                }
            }
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every window on the screen, bottom first: activities, dialogs, the floating ball. */
    public List<View> windows() {
        // Windows that are not shown are left out, so a hidden dialog's texts are never matched.
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            if (root != null && root.isShown()) roots.add(root);
        }
        return roots;
    }

    public View find(String text) {
        List<View> roots = windows();
        // Topmost window first, so a dialog's text wins over the same text in the activity below.
        // Returns null when nothing matches.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), text, false);
            if (v != null) return v;
        }
        return null;
    }

    /** The shown view with this id in the topmost window that has one (for views showing no text). */
    public View byId(int id) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        throw new AssertionError("no view with id " + id + " on screen:\n" + describe());
    }

    public EditText field(String hint) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), hint, true);
            if (v != null) return (EditText) v;
        }
        // a field that shows no hint is named by its id
        if (hint.matches("\\d+")) return (EditText) byId(Integer.parseInt(hint));
        // A hint of digits is read as an id only after no hint matched.
        throw new AssertionError("no field with hint " + hint + " on screen:\n" + describe());
    }

    private static View find(View v, String text, boolean hint) {
        if (!v.isShown()) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are tried last to first, and before their parent, so the view drawn on top
            // wins. A hidden subtree is skipped whole.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), text, hint);
                if (found != null) return found;
            }
        }
        if (hint) {
            // In text mode an EditText is also a TextView, so it matches by the text typed into
            // it.
            return v instanceof EditText && ((EditText) v).getHint() != null
                    && text.equals(((EditText) v).getHint().toString()) ? v : null;
        }
        return v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? v : null;
    }

    /** All texts on the screen, for messages and the start command's output. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        for (View root : windows()) collect(root, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        // A field shows its text, or "hint: ..." while empty.
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            sb.append("[").append(e.getText().length() > 0 ? e.getText() : "hint: " + e.getHint()).append("] ");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append("\"").append(((TextView) v).getText()).append("\" ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    public boolean shows(String text) {
        // Also true when the text is only part of a longer text on screen.
        return find(text) != null || describe().contains(text);
    }

    /** Touches the view that shows this text (the parent that takes clicks where the text doesn't). */
    public void click(String text) {
        View v = find(text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen:\n" + describe());
        while (!v.isClickable() && !hasTouchListener(v) && v.getParent() instanceof View) v = (View) v.getParent();
        // v is now the text view or its nearest parent that takes clicks or has a touch listener.
        // If there is none, v is the window's root.
        tap(v);
    }

    private static boolean hasTouchListener(View v) {
        try {
            // Reads View's private listener fields. If they can't be read, it answers false and
            // the climb goes on to the parent.
            java.lang.reflect.Field f = View.class.getDeclaredField("mListenerInfo");
            f.setAccessible(true);
            Object info = f.get(v);
            if (info == null) return false;
            java.lang.reflect.Field t = info.getClass().getDeclaredField("mOnTouchListener");
            t.setAccessible(true);
            return t.get(info) != null;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    public void tap(View v) {
        long now = SystemClock.uptimeMillis();
        // The centre, in the view's own coordinates. Events go to the view itself, so parents
        // never get to intercept them.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // Up 50 ms after down gives a tap rather than a long press.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        // Recycled only after both dispatches. The events must not be touched afterwards.
        down.recycle();
        up.recycle();
        settle();
    }

    public void type(String hint, String value) {
        EditText field = field(hint);
        field.requestFocus();
        // Sets the text directly, without key events. Text watchers still see the change.
        field.setText(value);
        settle();
    }

    public void back() {
        List<View> roots = windows();
        // Back goes to the topmost window. This throws when no window is shown.
        View top = roots.get(roots.size() - 1);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Saves the whole screen, every window in its place, as target/screens/NN-name.png. */
    public File screenshot(String name) {
        List<View> roots = windows();
        // Null when no window is shown, so no file is written.
        if (roots.isEmpty()) return null;
        View base = roots.get(0);
        // The size comes from the bottom window. At least 1 pixel each way, as a bitmap cannot be
        // 0 wide or high.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Dark grey marks the area that no window covers.
        canvas.drawColor(Color.DKGRAY);
        int[] at = new int[2];
        for (View root : roots) {
            root.getLocationOnScreen(at);
            // Nothing draws frames here: give the window the current drawing time, as a frame would.
            org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            // Save and restore keep one window's offset from adding to the next.
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        // Runs of other characters become "_". The third picture of "click-Pay item" is
        // "03-click-Pay_item.png", and past 99 the number takes three digits.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name.replaceAll("[^A-Za-z0-9._-]+", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }
}
