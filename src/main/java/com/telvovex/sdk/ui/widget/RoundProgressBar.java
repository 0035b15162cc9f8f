/*
 * A horizontal progress bar drawn by hand as two rounded rectangles: a background as wide as the
 * view, and a fill whose width is the progress fraction of the view's width. Both are height
 * pixels tall, measured from the top. onMeasure uses that height unless the parent fixes one
 * exactly.
 */
package com.telvovex.sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.ProgressBar;

import com.telvovex.sdk.utils.LogUtils;

public class RoundProgressBar extends ProgressBar {
    private static final String LOG_TAG = RoundProgressBar.class.getName();
    private Paint paint;
    private int strokeWidth = 1;
    /**
     * Corner radius of the background rectangle only; the fill always uses 5 px.
     */
    private float radius = 5.0f;
    private int progressColor = -12469689;
    private int backgroundColor = -13421773;
    /**
     * Bar height in pixels, used by onDraw and as the default measured height.
     */
    private int height = 12;

    public RoundProgressBar(Context context, int i, int strokeColor, int height) {
        super(context, null, 0);
        this.paint = new Paint();
        setHorizontalScrollBarEnabled(true);
        this.progressColor = -12469689;
        this.backgroundColor = -13421773;
        this.height = height;
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(this.strokeWidth);
    }

    public RoundProgressBar(Context context, int i, int strokeColor, int fillColor, float radius) {
        super(context, null, 0);
        this.paint = new Paint();
        setHorizontalScrollBarEnabled(true);
        this.progressColor = -12469689;
        this.backgroundColor = -13421773;
        // In this constructor the fourth argument sets the bar height, and radius 0 gives the
        // background square corners.
        this.height = fillColor;
        this.radius = 0.0f;
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(this.strokeWidth);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0.0f, 0.0f);
        // Fraction of the maximum; for example, progress 30 of max 120 gives 0.25, so a 400 px
        // wide view draws a 100 px fill.
        float progress = (float) getProgress() / getMax();
        LogUtils.debug(LOG_TAG, "" + getProgress());
        float progressWidth = progress * getWidth();
        this.paint.setColor(this.backgroundColor);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, getWidth(), this.height), this.radius, this.radius, this.paint);
        // At zero progress the fill is skipped, leaving only the background.
        if (getProgress() > 0) {
            this.paint.setColor(this.progressColor);
            canvas.drawRoundRect(new RectF(0.0f, 0.0f, progressWidth, this.height), 5.0f, 5.0f, this.paint);
        }
        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        int height = this.height;
        // If the parent requires an exact height (MeasureSpec.EXACTLY), that height is used;
        // otherwise the bar's own height is used, even if the parent's limit is smaller.
        if (mode == 1073741824) {
            height = size;
        }
        setMeasuredDimension(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, mode));
    }
}
