package com.telvovex.sdk.ui.constants;

/**
 * Bounds of a custom recharge amount, in fen (1/100 yuan), both inclusive. The amount field takes
 * at most 5 integer digits (DecimalInputFilter), so the top is 99999 yuan.
 */
public final class UiConstants {
    /**
     * 100 fen is 1 yuan, the smallest custom amount.
     */
    public static final long MIN_STEP = 100L;
    /**
     * 9999900 fen is 99999 yuan.
     */
    public static final long MAX_LIMIT = 9999900L;
}
