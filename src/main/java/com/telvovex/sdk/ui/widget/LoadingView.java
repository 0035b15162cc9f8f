/*
 * A full-screen loading page: a RelativeLayout that fills its parent, with a fixed background, and
 * centers a vertical column holding an 80 dp spinning image and a 20 sp message below it. The spin
 * starts in the constructor; startSpinner starts it again, and setMessage replaces the default
 * text.
 */
package com.telvovex.sdk.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;

public final class LoadingView extends RelativeLayout {
    private Context context;
    private DrawableLoader imageLoader;
    private ScreenMetrics displayHelper;
    private ProgressBar spinner;
    private TextView messageView;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        this.imageLoader = DrawableLoader.getInstance(context);
        this.displayHelper = ScreenMetrics.getInstance(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        setBackgroundColor(-920844);
        setLayoutParams(params);
        LinearLayout layout = new LinearLayout(this.context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 13, CENTER_IN_PARENT, centers the column both horizontally and vertically.
        layoutParams.addRule(13);
        layout.setOrientation(1);
        layout.setLayoutParams(layoutParams);
        this.spinner = new ProgressBar(this.context);
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(80.0f, this.displayHelper.density), ViewUtils.dpToPx(80.0f, this.displayHelper.density));
        spinnerParams.gravity = 17;
        // The spinner's look comes from loading.png set as its background, which
        // ViewUtils.startSpinAnimation turns.
        this.spinner.setBackgroundDrawable(this.imageLoader.loadDrawable("loading.png"));
        this.spinner.setLayoutParams(spinnerParams);
        ViewUtils.startSpinAnimation(this.context, this.spinner);
        this.messageView = new TextView(this.context);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(-2, -2);
        // 12 dp gap between the spinner and the message.
        messageParams.topMargin = ViewUtils.dpToPx(12.0f, this.displayHelper.density);
        messageParams.gravity = 17;
        this.messageView.setTextColor(-13421773);
        this.messageView.setTextSize(20.0f);
        this.messageView.setGravity(16);
        this.messageView.setText("努力加载中...");
        this.messageView.setLayoutParams(messageParams);
        layout.addView(this.spinner);
        layout.addView(this.messageView);
        addView(layout);
    }

    public final void startSpinner() {
        // Starts the spin again through the same helper the constructor uses.
        ViewUtils.startSpinAnimation(this.context, this.spinner);
    }

    public final void setMessage(String message) {
        this.messageView.setText(message);
    }
}
