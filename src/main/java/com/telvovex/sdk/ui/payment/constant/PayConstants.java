package com.telvovex.sdk.ui.payment.constant;

/**
 * Constants of the pay pages.
 */
public final class PayConstants {
    /**
     * Coupons asked for in one page of a discount query.
     */
    public static final int PAGE_SIZE = 20;
}
