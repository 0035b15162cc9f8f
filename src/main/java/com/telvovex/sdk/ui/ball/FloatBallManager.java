/*
 * Keeps the one floating ball overlay: the ball, its menu and a half-ball handle, each attached to
 * the WindowManager at most once through its shown flag. updateStatus drives the status codes; a
 * main-looper heartbeat slides the ball into the edge after IDLE_TIME without touches, and a tap
 * on the handle slides it back. init must run before the ball is first opened, since building and
 * reading the screen use its context.
 */
package com.telvovex.sdk.ui.ball;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telvovex.sdk.ui.ball.animation.BallAnimator;
import com.telvovex.sdk.ui.ball.view.FloatBallView;
import com.telvovex.sdk.ui.ball.view.FloatMenuView;
import com.telvovex.sdk.ui.display.DrawableLoader;

/**
 * Shared state of the floating ball: its window views, position (ball centre), screen and status.
 * Status: 1 shown, 2 dragged, 3 sliding into the edge, 4 sliding out, 9 menu open, 10 menu
 * closing, 11 menu left for a page, 12 closed.
 */
public final class FloatBallManager {
    /** Set when the views must be built again before the ball is next opened. */
    public static boolean viewsDirty = true;
    public static final float edgeMarginDp = 4.0f;
    /** Time of the last touch; the ball slides into the edge after IDLE_TIME without one. */
    public static long lastUpdateTime;
    /**
     * In milliseconds.
     */
    private static final long IDLE_TIME = 3000L;
    private static FloatBallManager instance;

    /**
     * Pixel size and density, rewritten in place on init, view build and rotation.
     */
    public Screen screen = new Screen();
    /**
     * Null until the first placeBall; then {x, y} of the ball centre in screen pixels.
     */
    public int[] position;
    /**
     * Starts closed.
     */
    private int status = 12;
    private Context context;
    private WindowManager windowManager;
    private FloatBallView ballView;
    private FloatMenuView menuView;
    private ImageView edgeHandle;
    private WindowManager.LayoutParams ballParams;
    private WindowManager.LayoutParams handleParams;
    /**
     * These flags mirror what is attached, because adding a view twice or removing one that is not
     * attached makes the WindowManager throw.
     */
    private boolean ballShown;
    private boolean menuShown;
    private boolean handleShown;
    /**
     * Bound to the main looper, so the heartbeat runs on the UI thread whoever schedules it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            // Any other status ends the chain; only scheduleHeartbeat starts it again.
            if (status != 1) {
                return;
            }
            long idle = System.currentTimeMillis() - lastUpdateTime;
            // For example, a touch 1000 ms ago reposts the check in 2000 ms, when the idle time
            // reaches exactly 3000.
            if (idle < IDLE_TIME) {
                handler.postDelayed(this, IDLE_TIME - idle);
            } else {
                // Status changes before the slide starts, so restoreBall accepts a tap from now
                // on.
                status = 3;
                ballView.snapToEdge(BallAnimator.AnimType.HIDE);
            }
        }
    };

    public static synchronized FloatBallManager getInstance() {
        if (instance == null) {
            instance = new FloatBallManager();
        }
        return instance;
    }

    /** 1 when the position lies on the left half of the screen, else 2. */
    public static int computeSide(int[] position, Screen screen) {
        // For example, on a 1080-pixel-wide screen x 540 gives 1 and x 541 gives 2.
        return position[0] <= screen.width / 2 ? 1 : 2;
    }

    public void init(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        readScreen();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Acts on 1 (open the ball, or close the menu first) and 12 (close everything). */
    public void updateStatus(int newStatus) {
        // Other values are ignored here; setStatus changes the code without touching any view.
        if (newStatus == 1) {
            // Status stays 10 here; it is showBall's status-10 branch that later returns it to 1.
            if (status == 10) {
                menuView.playAnimation(BallAnimator.AnimType.HIDE);
                return;
            }
            if (viewsDirty || ballView == null) {
                buildViews();
            }
            hideSecondaryView();
            hideEdgeHandle();
            // Set before showBall so that method's status-10 branch is skipped; the fresh touch
            // time makes the heartbeat wait a full IDLE_TIME.
            status = 1;
            showBall();
            lastUpdateTime = System.currentTimeMillis();
            scheduleHeartbeat();
        } else if (newStatus == 12) {
            status = 12;
            // Drops a queued check; the status test in the heartbeat also stops one already
            // running.
            handler.removeCallbacks(heartbeat);
            hideBall();
            hideSecondaryView();
            hideEdgeHandle();
        }
    }

    public void scheduleHeartbeat() {
        // Removing first keeps at most one heartbeat queued however often this is called.
        handler.removeCallbacks(heartbeat);
        handler.postDelayed(heartbeat, IDLE_TIME);
    }

    public WindowManager.LayoutParams getBallParams() {
        return ballParams;
    }

    public void updateBallLayout() {
        // While the ball is hidden, changes to ballParams wait for the next addView.
        if (ballShown) {
            windowManager.updateViewLayout(ballView, ballParams);
        }
    }

    public void showBall() {
        if (!ballShown) {
            // drops the kept end of an earlier HIDE slide
            ballView.getChildAt(0).clearAnimation();
            windowManager.addView(ballView, ballParams);
            ballShown = true;
        }
        // the menu has closed: the ball takes over again
        if (status == 10) {
            status = 1;
            lastUpdateTime = System.currentTimeMillis();
            scheduleHeartbeat();
        }
    }

    public void hideBall() {
        if (ballShown) {
            windowManager.removeView(ballView);
            ballShown = false;
        }
    }

    public void hideSecondaryView() {
        if (menuShown) {
            windowManager.removeView(menuView);
            menuShown = false;
        }
    }

    /** Shows half a ball at the ball's side; a tap slides the ball out again. */
    public void showEdgeHandle() {
        // Calling it again while shown does nothing.
        if (handleShown) {
            return;
        }
        int size = ballView.getBallWidth();
        // For a 100-pixel ball on a 1080-wide screen, x is -50 on the left or 1030 on the right,
        // so half the handle lies off screen.
        handleParams.x = computeSide(position, screen) == 1 ? -size / 2 : screen.width - size / 2;
        // Offsets by half the ball height so the handle's centre lines up with the ball centre.
        handleParams.y = position[1] - ballView.getBallHeight() / 2;
        windowManager.addView(edgeHandle, handleParams);
        handleShown = true;
    }

    private void hideEdgeHandle() {
        if (handleShown) {
            windowManager.removeView(edgeHandle);
            handleShown = false;
        }
    }

    private void restoreBall() {
        // Only a ball slid into the edge can come back; taps in other states are ignored.
        if (status != 3) {
            return;
        }
        status = 4;
        lastUpdateTime = System.currentTimeMillis();
        hideEdgeHandle();
        showBall();
        ballView.snapToEdge(BallAnimator.AnimType.SHOW);
    }

    public void onOrientationChanged() {
        // The side is read before readScreen, against the width the position was placed in; x 900
        // is side 1 on a 1920-wide screen but side 2 against 1080.
        int side = position == null ? 1 : computeSide(position, screen);
        readScreen();
        // Before the first build only the screen size is refreshed.
        if (ballView == null) {
            return;
        }
        placeBall(side);
        updateBallLayout();
        if (handleShown) {
            // Removed and added again so its x and y are computed for the new screen.
            hideEdgeHandle();
            showEdgeHandle();
        }
        menuView.restoreState();
    }

    /** Closes the views and forgets them; the next open builds them again. */
    public void reset() {
        // Closing comes first, while the fields still hold the attached views, so the hide methods
        // can remove them.
        updateStatus(12);
        ballView = null;
        menuView = null;
        edgeHandle = null;
        // The flag is static, so the next open anywhere rebuilds the views.
        viewsDirty = true;
    }

    private void buildViews() {
        // Detaches the old views first; otherwise the shown flags would stay true for views the
        // fields no longer hold.
        hideBall();
        hideSecondaryView();
        hideEdgeHandle();
        readScreen();
        ballView = new FloatBallView(context);
        menuView = new FloatMenuView(context);
        edgeHandle = new ImageView(context);
        edgeHandle.setImageDrawable(DrawableLoader.getInstance(context).loadDrawable("icon_enter_show.png"));
        edgeHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreBall();
            }
        });
        int size = ballView.getBallWidth();
        // -2 is WRAP_CONTENT; the handle window is a square the width of the ball.
        ballParams = newParams(-2, -2);
        handleParams = newParams(size, size);
        // Keeps the side of an earlier position; the first build puts the ball on the left.
        placeBall(position == null ? 1 : computeSide(position, screen));
        viewsDirty = false;
    }

    // puts the ball centre at the given side, inside the screen
    private void placeBall(int side) {
        // The code uses index 0 as the lower bound and 1 as the upper one, for x and for y.
        int[] horizontal = ballView.getHorizontalBounds(true);
        int[] vertical = ballView.getVerticalBounds(true);
        if (position == null) {
            // A first placement starts a third of the way down, e.g. y 640 on a 1920-high screen.
            position = new int[]{0, screen.height / 3};
        }
        position[0] = side == 1 ? horizontal[0] : horizontal[1];
        // Clamps y into the vertical bounds, e.g. 1900 becomes 1870 when the bounds are 50 and
        // 1870.
        position[1] = Math.max(vertical[0], Math.min(vertical[1], position[1]));
        ballView.moveBallTo(position);
        menuView.restoreState();
    }

    private void readScreen() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screen.width = metrics.widthPixels;
        screen.height = metrics.heightPixels;
        screen.density = metrics.density;
    }

    private static WindowManager.LayoutParams newParams(int width, int height) {
        // From API 26 overlay windows have to use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // With top-left gravity, x and y are absolute pixel offsets, which the handle position
        // math relies on.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        return params;
    }

    /**
     * Mutable holder, so every reader of the shared instance sees the latest values without a new
     * object.
     */
    public static final class Screen {
        public int width;
        public int height;
        public float density;
    }
}
