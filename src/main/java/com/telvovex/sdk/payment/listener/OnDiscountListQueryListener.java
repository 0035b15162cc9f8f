/*
 * Listener type whose events carry an untyped Object payload.
 */
package com.telvovex.sdk.payment.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;

public interface OnDiscountListQueryListener extends NoxEventListener<Object> {

}
