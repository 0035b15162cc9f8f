/*
 * Exposes the package-private decimal input filter through a public factory that builds a new
 * filter on each call.
 */
package com.telvovex.sdk.ui.config;

import android.text.InputFilter;

public class InputFilters {

    private static final String TAG = InputFilters.class.getName();

    public static InputFilter createDecimalFilter() {

        InputFilter filter = new DecimalInputFilter();

        return filter;
    }
}
