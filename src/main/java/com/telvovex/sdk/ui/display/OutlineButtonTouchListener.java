/*
 * Same pressed and released swap as the filled-button listener, but with a different released text
 * colour and background. Here the first background argument is the raw value 1 rather than a dp
 * conversion, while the last one is still scaled by the theme density.
 */
package com.telvovex.sdk.ui.display;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.telvovex.sdk.ui.config.ScreenMetrics;

final class OutlineButtonTouchListener implements View.OnTouchListener {

	private Button button;
	private ScreenMetrics theme;

	OutlineButtonTouchListener(Button button, ScreenMetrics theme) {
		this.button = button;
		this.theme = theme;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			button.setTextColor(-1);
			// The pressed background uses the same two colour values for its second and third
			// arguments.
			button.setBackgroundDrawable(ViewUtils.createButtonBackground(1,
					-14385700, -14385700,
					ViewUtils.dpToPx(2.0f, theme.density)));
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			button.setTextColor(-6710887);
			button.setBackgroundDrawable(ViewUtils.createButtonBackground(1,
					-6710887, 16777215, ViewUtils.dpToPx(2.0f, theme.density)));
			break;

		}

		// Not consuming the event lets normal click handling proceed.
		return false;
	}

}
