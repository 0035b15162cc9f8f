/*
 * Declares only a private tag string built from its own class name.
 */
package com.telvovex.sdk.ui.checkout;

public class ExclusiveFlowTags {
    private static final String TAG = ExclusiveFlowTags.class.getName();
}
