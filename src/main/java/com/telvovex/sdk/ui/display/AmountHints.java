/*
 * Builds two Chinese range hints once, when the class is loaded: a short "number between" label
 * and a longer "the amount must lie between" message. Both place ViewUtils.formatAmount of
 * UiConstants.MIN_STEP and MAX_LIMIT around a tilde.
 */
package com.telvovex.sdk.ui.display;

import com.telvovex.sdk.ui.constants.UiConstants;

public final class AmountHints {
    public static final String NUMBER_RANGE_HINT;
    public static final String AMOUNT_RANGE_HINT;

    static {
        // Each hint is built with its own StringBuilder, so changing one constant's formatting
        // changes both texts alike.
        StringBuilder hint = new StringBuilder("");
        hint.append(ViewUtils.formatAmount(UiConstants.MIN_STEP));
        hint.append("~");
        hint.append(ViewUtils.formatAmount(UiConstants.MAX_LIMIT));
        hint.append("的数字");
        NUMBER_RANGE_HINT = hint.toString();

        hint = new StringBuilder("");
        hint.append("输入的金额必须在");
        hint.append(ViewUtils.formatAmount(UiConstants.MIN_STEP));
        hint.append("~");
        hint.append(ViewUtils.formatAmount(UiConstants.MAX_LIMIT));
        hint.append("之间");

        AMOUNT_RANGE_HINT = hint.toString();
    }
}
