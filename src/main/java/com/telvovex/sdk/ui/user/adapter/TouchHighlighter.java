/*
 * Recolours a user-list row's text while it is pressed and restores it on release or cancel,
 * without consuming the touch.
 */
package com.telvovex.sdk.ui.user.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class TouchHighlighter
        implements View.OnTouchListener {
    private TextView textView;

    TouchHighlighter(UserListAdapter userListAdapter, TextView textView) {
        this.textView = textView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                this.textView.setTextColor(-6710887);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.textView.setTextColor(-10066330);
                break;
        }
        // Returning false lets the click listener on the same view still receive the gesture.
        return false;
    }
}
