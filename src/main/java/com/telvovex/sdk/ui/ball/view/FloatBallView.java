/*
 * Shows the floating ball as a 48 dp image and turns touches on it into taps, drags and snaps.
 * Each move is written into the shared FloatBallManager's layout params and into its position
 * array, which holds the ball's centre. A press records a padded hit box, and leaving that box
 * starts a drag that follows the finger inside clamped bounds. Release or cancel then posts a
 * DragSnapTask that glides the ball to a side edge on the view's handler, while a tap with status
 * 1 opens the ball view. snapToEdge pins the ball to an edge and runs one of four animators, whose
 * listeners finish the change.
 */
package com.telvovex.sdk.ui.ball.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.ui.ball.FloatBallManager;
import com.telvovex.sdk.ui.ball.animation.BallAnimator;
import com.telvovex.sdk.ui.common.launch.UiLauncher;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;

public class FloatBallView extends LinearLayout implements View.OnTouchListener {
    private Context context;
    /**
     * Ball rectangle padded by 8 dp, captured on press; a move that leaves it turns the gesture
     * into a drag.
     */
    private Rect touchArea = new Rect();
    /**
     * True once the current gesture has left touchArea; it is reset on every press.
     */
    private boolean isDragging = false;
    /**
     * Cached {min, max} range for the ball's centre; null until first computed, and rebuilt only
     * when a caller forces it.
     */
    private int[] horizontalBounds = null;
    private int[] verticalBounds = null;
    /**
     * Ball size in px, computed once from 48 dp; -1 means not computed yet.
     */
    private int cachedWidth = -1;
    private int cachedHeight = -1;
    private ImageView ballView;
    /**
     * HIDE-type animators finish through BallShowAnimListener and SHOW-type ones through
     * BallRestoreAnimListener.
     */
    private BallAnimator slideRightIn;
    private BallAnimator slideLeftIn;
    private BallAnimator slideRightOut;
    private BallAnimator slideLeftOut;
    /**
     * The snap currently posted on handler, kept so a later release can cancel it.
     */
    private DragSnapTask snapTask;
    /**
     * Package-visible so the animation listeners and their tasks can reach the manager.
     */
    FloatBallManager controller;
    private DrawableLoader resources;
    /**
     * Created with the view, so it posts to the looper of the thread that built it;
     * BallRestoreAnimListener posts on it too.
     */
    Handler handler = new Handler();

    public FloatBallView(Context context) {
        super(context);
        this.context = context;
        // The controller must be set before anything below, because sizes and bounds read its
        // screen density and size.
        this.resources = DrawableLoader.getInstance(this.context);
        this.controller = FloatBallManager.getInstance();

        LayoutParams layoutParams = new LayoutParams(-2, -2);
        this.setOrientation(0);
        this.setLayoutParams(layoutParams);

        this.ballView = new ImageView(this.context);
        layoutParams = new LayoutParams(ViewUtils.dpToPx(48.0f, this.controller.screen.density), ViewUtils.dpToPx(48.0f, this.controller.screen.density));
        this.ballView.setClickable(true);
        this.ballView.setId(1048577);
        this.ballView.setImageDrawable(ViewUtils.createStateDrawable(this.resources.loadDrawable("icon_enter_show_pre.png"), this.resources.loadDrawable("icon_enter_show.png")));
        this.ballView.setLayoutParams(layoutParams);
        this.addView(this.ballView);
        // onTouch returns false, so the clickable ImageView still runs its own touch handling,
        // such as showing the pressed image.
        this.ballView.setOnTouchListener(this);

        // Fills both bound caches now so that later calls with false reuse them.
        this.getHorizontalBounds(false);
        this.getVerticalBounds(false);
        int ballWidth = getBallWidth();

        BallShowAnimListener showAnimListener = new BallShowAnimListener(this);
        BallRestoreAnimListener restoreAnimListener = new BallRestoreAnimListener(this);

        // The positive distance goes with the animator used when the ball is pinned at x 0, and
        // the negative one with the right-edge pin. All four run for 500 ms.
        this.slideRightIn = new BallAnimator(BallAnimator.AnimType.HIDE, ballWidth, 500L, this.ballView, showAnimListener);
        this.slideLeftIn = new BallAnimator(BallAnimator.AnimType.HIDE, -ballWidth, 500L, this.ballView, showAnimListener);
        this.slideRightOut = new BallAnimator(BallAnimator.AnimType.SHOW, ballWidth, 500L, this.ballView, restoreAnimListener);
        this.slideLeftOut = new BallAnimator(BallAnimator.AnimType.SHOW, -ballWidth, 500L, this.ballView, restoreAnimListener);
    }

    /**
     * Picks the animator from the requested type and from computeSide. Side 1 pins the ball at x 0
     * and uses the positive-distance animator; any other side pins it at screen width minus ball
     * width and uses the negative one. The layout is updated before start so the animation runs
     * from the pinned spot.
     */
    public final void snapToEdge(int animType) {
        if (animType == BallAnimator.AnimType.HIDE) {
            if (FloatBallManager.computeSide(this.controller.position, this.controller.screen) == 1) {
                this.controller.getBallParams().x = 0;
                this.controller.updateBallLayout();
                this.slideRightIn.start();
            } else {
                this.controller.getBallParams().x = this.controller.screen.width - this.getBallWidth();
                this.controller.updateBallLayout();
                this.slideLeftIn.start();
            }
        } else {
            if (FloatBallManager.computeSide(this.controller.position, this.controller.screen) == 1) {
                this.controller.getBallParams().x = 0;
                this.controller.updateBallLayout();
                this.slideRightOut.start();
            } else {
                this.controller.getBallParams().x = this.controller.screen.width - this.getBallWidth();
                this.controller.updateBallLayout();
                this.slideLeftOut.start();
            }
        }
    }

    /**
     * Returns the x range for the ball's centre: margin plus half the ball, measured in from each
     * side. Example: if dpToPx gives 20 for the margin and 96 for the ball on a 1080 px screen,
     * the range is {68, 1012}. Pass true after the screen size changes; otherwise the cached array
     * is returned and every caller shares it.
     */
    public final int[] getHorizontalBounds(boolean forceRecalculate) {
        if (this.horizontalBounds == null || forceRecalculate) {
            this.horizontalBounds = new int[]{0, 0};
            this.horizontalBounds[0] = ViewUtils.dpToPx(FloatBallManager.edgeMarginDp, this.controller.screen.density) + this.getBallWidth() / 2;
            this.horizontalBounds[1] = this.controller.screen.width - (ViewUtils.dpToPx(FloatBallManager.edgeMarginDp, this.controller.screen.density) + this.getBallWidth() / 2);
        }
        return this.horizontalBounds;
    }

    /**
     * Same as getHorizontalBounds, but on y, using the ball height and the screen height.
     */
    public final int[] getVerticalBounds(boolean forceRecalculate) {
        if (this.verticalBounds == null || forceRecalculate) {
            this.verticalBounds = new int[]{0, 0};
            this.verticalBounds[0] = ViewUtils.dpToPx(FloatBallManager.edgeMarginDp, this.controller.screen.density) + this.getBallHeight() / 2;
            this.verticalBounds[1] = this.controller.screen.height - (ViewUtils.dpToPx(FloatBallManager.edgeMarginDp, this.controller.screen.density) + this.getBallHeight() / 2);
        }
        return this.verticalBounds;
    }

    public final int getBallWidth() {
        if (this.cachedWidth == -1) {
            this.cachedWidth = ViewUtils.dpToPx(48.0f, this.controller.screen.density);
        }
        return this.cachedWidth;
    }

    public final int getBallHeight() {
        if (this.cachedHeight == -1) {
            this.cachedHeight = ViewUtils.dpToPx(48.0f, this.controller.screen.density);
        }
        return this.cachedHeight;
    }

    public final void syncPosition() {
        this.moveBallTo(this.controller.position);
        this.controller.updateBallLayout();
    }

    /**
     * Converts a centre point into the top-left corner that the layout params need. It only writes
     * the params, so callers must then call updateBallLayout.
     */
    public final void moveBallTo(int[] position) {
        this.controller.getBallParams().x = position[0] - this.getBallWidth() / 2;
        this.controller.getBallParams().y = position[1] - this.getBallHeight() / 2;
    }

    /**
     * Splits a gesture into a tap or a drag. Press records the hit box, moves outside it switch to
     * dragging, and release either ends the drag or, for a tap, opens the ball view.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.isDragging = false;
                // The hit box is built from the manager's stored centre, not from the touch point.
                int left = this.controller.position[0] - this.getBallWidth() / 2;
                int top = this.controller.position[1] - this.getBallHeight() / 2;
                int touchPadding = ViewUtils.dpToPx(8.0f, this.controller.screen.density);
                this.touchArea.set(left - touchPadding, top - touchPadding, left + this.getBallWidth() + touchPadding, top + this.getBallHeight() + touchPadding);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Stamps the shared last-update time on every release or cancel, whether it was a
                // tap or a drag.
                FloatBallManager.lastUpdateTime = System.currentTimeMillis();
                if (this.isDragging) {
                    this.handleDrag(event);
                } else if (this.controller.getStatus() == 1) {
                    this.controller.updateStatus(12);
                    SessionTracker.getInstance().beginSession("entry_ball");
                    UiLauncher.getInstance().openBallView(this.context);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The move that first leaves the hit box is already handled as a drag, so the ball
                // follows from that event on.
                if (!this.isDragging) {
                    int currentX = (int) event.getRawX();
                    int currentY = (int) event.getRawY();
                    if (!this.touchArea.contains(currentX, currentY)) {
                        this.isDragging = true;
                        this.handleDrag(event);
                    }
                } else {
                    this.handleDrag(event);
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Acts only while the status is 1 or 2, and sets it to 2. A move follows the finger once the
     * clamped point is more than 8 px from the stored centre on either axis. Release or cancel
     * instead snaps x to the bound on the side whose half holds the clamped x, keeping the clamped
     * y.
     */
    private void handleDrag(MotionEvent event) {
        if (this.controller.getStatus() != 1 && this.controller.getStatus() != 2) {
            return;
        }

        this.controller.setStatus(2);
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        int clampedX = this.clampCoordinate(Axis.AXIS_X, rawX);
        int clampedY = this.clampCoordinate(Axis.AXIS_Y, rawY);
        int ballCenterX = this.controller.position[0];
        int ballCenterY = this.controller.position[1];
        // Actions 1 and 3 are MotionEvent.ACTION_UP and ACTION_CANCEL.
        boolean isDragEnd = event.getAction() == 1 || event.getAction() == 3;
        if (!isDragEnd) {
            // The threshold is in raw pixels, not dp; smaller moves leave both the params and the
            // position unchanged.
            if ((Math.abs(clampedX - ballCenterX) > 8) || (Math.abs(clampedY - ballCenterY) > 8)) {
                this.controller.getBallParams().x = clampedX - this.getBallWidth() / 2;
                this.controller.getBallParams().y = clampedY - this.getBallHeight() / 2;
                this.controller.updateBallLayout();
                this.controller.position[0] = clampedX;
                this.controller.position[1] = clampedY;
            }
        } else {
            int[] targetPosition = new int[]{0, 0};
            // Example: on a 1080 px screen a release at x 540 goes to the left bound, and one at x
            // 541 to the right bound.
            if (clampedX <= this.controller.screen.width / 2) {
                targetPosition[0] = this.getHorizontalBounds(false)[0];
            } else {
                targetPosition[0] = this.getHorizontalBounds(false)[1];
            }
            targetPosition[1] = clampedY;
            // If a snap is still queued, the ball's drawn centre becomes the new start and the old
            // task is removed, so two snaps never move the ball at once.
            if (this.snapTask != null) {
                DragSnapTask oldTask = this.snapTask;
                ballCenterX = this.controller.getBallParams().x + this.getBallWidth() / 2;
                ballCenterY = this.controller.getBallParams().y + this.getBallHeight() / 2;
                this.controller.position[0] = ballCenterX;
                this.controller.position[1] = ballCenterY;
                this.handler.removeCallbacks(oldTask);
            }
            // The start array passed here is the manager's live position array, not a copy.
            this.snapTask = new DragSnapTask(this.controller.position, targetPosition);
            this.handler.post(this.snapTask);
        }
    }

    /**
     * Limits the value to the bounds for the axis; any axis other than AXIS_X uses the vertical
     * bounds.
     */
    private int clampCoordinate(int axis, int value) {
        int[] bounds = axis == Axis.AXIS_X ? this.getHorizontalBounds(false) : this.getVerticalBounds(false);
        if (value > bounds[1]) return bounds[1];
        if (value < bounds[0]) return bounds[0];
        return value;
    }

    // Moves the ball linearly from its start to its end position, then marks it idle again.
    final class DragSnapTask implements Runnable {
        /**
         * Wall-clock start in ms; elapsed is measured from here on every run.
         */
        private long startTime;
        private int[] startPos;
        private int[] endPos;
        private long elapsed = 0L;
        private int durationMs = 300;
        /**
         * Total travel from start to end, fixed when the task is created.
         */
        private int dx;
        private int dy;

        /**
         * Keeps references to both arrays and fixes the travel; the clock starts here, not at the
         * first run.
         */
        private DragSnapTask(int[] start, int[] end, int duration) {
            this.startPos = start;
            this.endPos = end;
            this.dx = end[0] - start[0];
            this.dy = end[1] - start[1];
            this.startTime = System.currentTimeMillis();
            this.durationMs = 300;
        }

        public DragSnapTask(int[] start, int[] end) {
            this(start, end, 300);
        }

        @Override
        public final void run() {
            // Each run places the ball at the start plus the elapsed share of the travel and
            // reposts itself after 20 ms. Example: 150 ms into a 300 ms snap with dx -400, the
            // centre sits 200 px left of the start.
            this.elapsed = System.currentTimeMillis() - this.startTime;
            if (this.elapsed < this.durationMs) {
                int intermediateDx = (int) ((float) this.elapsed * this.dx / this.durationMs);
                int intermediateDy = (int) ((float) this.elapsed * this.dy / this.durationMs);
                int intermediateX = intermediateDx + this.startPos[0];
                int intermediateY = intermediateDy + this.startPos[1];
                FloatBallView.this.controller.getBallParams().x = intermediateX - FloatBallView.this.getBallWidth() / 2;
                FloatBallView.this.controller.getBallParams().y = intermediateY - FloatBallView.this.getBallHeight() / 2;
                FloatBallView.this.controller.updateBallLayout();
                FloatBallView.this.handler.postDelayed(this, 20L);
            } else {
                // At or past the duration, the ball lands exactly on the end point and endPos
                // becomes the manager's position array.
                FloatBallView.this.controller.getBallParams().x = this.endPos[0] - FloatBallView.this.getBallWidth() / 2;
                FloatBallView.this.controller.getBallParams().y = this.endPos[1] - FloatBallView.this.getBallHeight() / 2;
                FloatBallView.this.controller.updateBallLayout();
                FloatBallView.this.controller.position = this.endPos;
                // Drops any copy of this task that is still queued on the handler.
                FloatBallView.this.handler.removeCallbacks(this);
                int currentStatus = FloatBallView.this.controller.getStatus();
                FloatBallManager unused = FloatBallView.this.controller;
                // Only a snap that ended a drag (status 2) sets status 1 and restarts the
                // heartbeat; a status changed meanwhile is left as it is.
                if (currentStatus == 2) {
                    FloatBallView.this.controller.setStatus(1);
                    FloatBallView.this.controller.scheduleHeartbeat();
                }
            }
        }
    }

    /**
     * Axis codes read by clampCoordinate.
     */
    public static final class Axis {
        public static final int AXIS_X = 1;
        public static final int AXIS_Y = 2;
        private static final int[] VALUES = new int[]{AXIS_X, AXIS_Y};
        protected Axis() {
        }
    }

    public static final class Phase {
        private static int FIRST = 1;
        private static int SECOND = 2;
        public static final int THIRD = 3;
        private static final int[] VALUES = new int[]{};
        protected Phase() {
        }
    }
}
