/*
 * A ListView with a pull-up-to-load footer. When the last row is visible, dragging up grows the
 * footer's bottom margin; releasing may call the load-more listener, and a Scroller then animates
 * the margin back to zero. loadState is 0 when idle, 1 after a load is requested and 2 when the
 * all-loaded label applies. A release starts a load only from 0, and only setFooterState moves the
 * state back to 0 or on to 2. The inner LoadMoreFooter stores the pull distance as its container's
 * margin and switches between hidden, loading and all-loaded views.
 */
package com.telvovex.sdk.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.telvovex.sdk.ui.coupon2.CouponListView;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;

public final class LoadMoreListView extends ListView {
    private Context context;
    private ScreenMetrics displayHelper;
    private CouponListView.LoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    /**
     * Raw Y of the previous touch event, so each move measures its delta from the last event
     * rather than from the first press.
     */
    private float lastTouchY;
    private LoadMoreFooter footer;
    private DrawableLoader imageLoader;
    private int loadState;
    /**
     * Drives the spring-back of the footer margin after a release.
     */
    private Scroller scroller;

    public LoadMoreListView(Context context) {
        super(context);
        this.context = context;
        this.displayHelper = ScreenMetrics.getInstance(this.context);
        this.imageLoader = DrawableLoader.getInstance(this.context);
        this.loadMoreEnabled = false;
        this.lastTouchY = -1.0f;
        this.loadState = 0;
        this.scroller = new Scroller(this.context);
        this.footer = new LoadMoreFooter(this.context);
        addFooterView(this.footer);
    }

    /**
     * Records the owner's load state and hides the footer; the footer shows again on the next drag
     * past 30 px.
     */
    public final void setFooterState(int state) {
        this.footer.setState(0);
        this.loadState = state;
    }

    public final void setLoadMoreListener(CouponListView.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Drag handling moves the footer only while this is true; it starts false.
     */
    public final void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    @Override
    public final void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            this.footer.setPullDistance(this.scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                this.lastTouchY = event.getRawY();
                break;
            // ACTION_UP and ACTION_CANCEL both end a pull.
            case 1:
            case 3:
                int pullDistance = this.footer.getPullDistance();
                if (pullDistance > 0) {
                    // In state 2 a release just hides the footer. In state 0 it moves to 1 and
                    // calls the listener once. In state 1 it only springs back, so a second pull
                    // during a load does not call the listener again.
                    if (this.loadState == 2) {
                        this.footer.setState(0);
                    } else if (this.loadState == 0) {
                        this.loadState = 1;
                        this.loadMoreListener.onLoadMore();
                    }
                    // Scrolls from the current distance to 0 over 800 ms; for example, a 60 px
                    // pull starts at 60 with a dy of -60.
                    this.scroller.startScroll(0, pullDistance, 0, -pullDistance, 800);
                    invalidate();
                    break;
                }
                break;
            case 2:
                // Delta since the previous event; negative when the finger moves up.
                float rawY = event.getRawY() - this.lastTouchY;
                this.lastTouchY = event.getRawY();
                // Acts only at the list's last row, and only when a pull is already showing or the
                // finger moves up, so a downward move can shrink an existing pull.
                if (getLastVisiblePosition() == getCount() - 1 && (this.footer.getPullDistance() > 0 || rawY < 0.0f)) {
                    // Dividing by 1.8 damps the pull: a 90 px upward drag adds 50 px of margin.
                    float f = (-rawY) / 1.8f;
                    if (this.loadMoreEnabled) {
                        int pullDistance2 = ((int) f) + this.footer.getPullDistance();
                        // Past 30 px the footer becomes visible, with the all-loaded label in
                        // state 2 and the spinner otherwise; below that it keeps its current
                        // state.
                        if (pullDistance2 > 30.0f) {
                            if (this.loadState == 2) {
                                this.footer.setState(2);
                            } else {
                                this.footer.setState(1);
                            }
                        }
                        this.footer.setPullDistance(pullDistance2);
                        break;
                    }
                }
                break;
        }
        // Always hands the event to ListView, so normal scrolling still works during a pull.
        return super.onTouchEvent(event);
    }

    /**
     * Footer row whose container's bottom margin is the pull distance, and whose spinner and label
     * show the load state.
     */
    public final class LoadMoreFooter extends LinearLayout {
        private LoadMoreListView listView;
        private LinearLayout container;
        private TextView label;
        private LinearLayout.LayoutParams footerParams;
        private ProgressBar spinner;

        public LoadMoreFooter(Context context) {
            super(context);
            this.listView = LoadMoreListView.this;
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, -2);
            // Centers the container horizontally in the row.
            setGravity(1);
            setLayoutParams(layoutParams);
            this.container = new LinearLayout(this.listView.context);
            this.footerParams = new LinearLayout.LayoutParams(-2, -2);
            this.container.setPadding(0, 0, 0, ViewUtils.dpToPx(16.0f, this.listView.displayHelper.density));
            this.container.setOrientation(0);
            this.container.setLayoutParams(this.footerParams);
            this.spinner = new ProgressBar(this.listView.context);
            LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(24.0f, this.listView.displayHelper.density), ViewUtils.dpToPx(24.0f, this.listView.displayHelper.density));
            spinnerParams.rightMargin = ViewUtils.dpToPx(8.0f, this.listView.displayHelper.density);
            this.spinner.setBackgroundDrawable(this.listView.imageLoader.loadDrawable("loading.png"));
            this.spinner.setLayoutParams(spinnerParams);
            ViewUtils.startSpinAnimation(this.listView.context, this.spinner);
            this.label = new TextView(this.listView.context);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
            ViewUtils.styleLabelText(this.label);
            this.label.setText("加载更多");
            this.label.setLayoutParams(labelParams);
            this.container.addView(this.spinner);
            this.container.addView(this.label);
            addView(this.container);
            // Starts hidden; the first drag past the threshold shows it.
            setState(0);
        }

        public final int getPullDistance() {
            // No separate field holds the distance, so this getter and setPullDistance must both
            // keep using this margin.
            return this.footerParams.bottomMargin;
        }

        /**
         * 0 hides the container. 1 shows the spinner, restarts its spin and sets the loading
         * label. 2 hides the spinner and shows the all-loaded label. Any other value changes
         * nothing visible but still requests a layout.
         */
        public final void setState(int i) {
            if (i == 0) {
                this.container.setVisibility(8);
            } else if (i == 1) {
                this.container.setVisibility(0);
                this.label.setVisibility(0);
                this.spinner.setVisibility(0);
                this.spinner.clearAnimation();
                ViewUtils.startSpinAnimation(this.listView.context, this.spinner);
                this.label.setText("加载更多");
            } else if (i == 2) {
                this.container.setVisibility(0);
                this.label.setVisibility(0);
                this.spinner.clearAnimation();
                this.spinner.setVisibility(8);
                this.label.setText("已全部加载完毕");
            }
            // Lays out the whole list again so the footer's height follows the visibility change.
            this.listView.requestLayout();
        }

        public final void setPullDistance(int i) {
            this.footerParams.bottomMargin = i;
            // Lays out the container again so the new margin takes effect.
            this.container.requestLayout();
        }
    }
}
