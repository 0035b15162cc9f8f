/*
 * Gives a Button a pressed look while a finger is down. ACTION_DOWN sets one text colour and a
 * background from ViewUtils.createButtonBackground. ACTION_UP and ACTION_CANCEL restore a second
 * pair. Sizes are converted from dp with the theme's density.
 */
package com.telvovex.sdk.ui.display;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.telvovex.sdk.ui.config.ScreenMetrics;

final class FilledButtonTouchListener implements View.OnTouchListener {

	private Button button;
	private ScreenMetrics theme;

	FilledButtonTouchListener(Button button, ScreenMetrics theme) {
		this.button = button;
		this.theme = theme;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		// Other actions, such as ACTION_MOVE, fall through and leave the current look as it is.
		case MotionEvent.ACTION_DOWN:
			button.setTextColor(-1);
			button.setBackgroundDrawable(ViewUtils.createButtonBackground(
					ViewUtils.dpToPx(1.0f, theme.density),
					-14385700, -14385700,
					ViewUtils.dpToPx(2.0f, theme.density)));
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			button.setTextColor(-10066330);
			button.setBackgroundDrawable(ViewUtils.createButtonBackground(
					ViewUtils.dpToPx(1.0f, theme.density), 0xFFCCCCCC,
					-920844, ViewUtils.dpToPx(2.0f,
							theme.density)));
			break;
		}

		// Returning false leaves the touch unconsumed, so the button's own click handling still
		// runs.
		return false;
	}

}
