/*
 * An ImageView that keeps a checked flag and exposes it as an extra drawable state, so a
 * state-list drawable can change its look when checked.
 */
package com.telvovex.sdk.ui.widget;

import android.content.Context;
import android.widget.Checkable;
import android.widget.ImageView;

public final class CheckableImageView extends ImageView implements Checkable {
    private static final int[] CHECKED_STATE_SET = {16842912};
    private boolean checked;

    public CheckableImageView(Context context) {
        super(context);
    }

    @Override
    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public final void toggle() {
        setChecked(!this.checked);
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so the checked state can be merged into the array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public final void setChecked(boolean checked) {
        // Refreshes the drawable state only on a real change, so setting the same value again does
        // no redraw work.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }
}
