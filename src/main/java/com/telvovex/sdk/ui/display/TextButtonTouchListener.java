/*
 * Changes only a Button's text colour: one value on ACTION_DOWN, another on ACTION_UP or
 * ACTION_CANCEL. The background is never touched.
 */
package com.telvovex.sdk.ui.display;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class TextButtonTouchListener implements View.OnTouchListener {

	private Button button;

	TextButtonTouchListener(Button button) {
		this.button = button;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			button.setTextColor(-2209214);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			button.setTextColor(-10066330);
			break;
		}

		// Returns false so the Button still receives the touch for its click.
		return false;
	}

}
