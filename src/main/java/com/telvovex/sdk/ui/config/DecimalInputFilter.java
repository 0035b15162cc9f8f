package com.telvovex.sdk.ui.config;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DecimalInputFilter implements InputFilter {

    @Override
    public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {

        // The text as it would read after the edit: the insertion replaces dest's dstart..dend.
        String newChar = dest.subSequence(0, dstart) + charSequence.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());

        // up to 5 integer digits with an optional decimal point and up to 2 decimals
        Pattern p = Pattern.compile("\\d{1,5}\\.{0,1}\\d{0,2}");

        Matcher m = p.matcher(newChar);

        if (m.matches()) {
            // Null keeps the input unchanged and an empty string discards it; a deletion inserts
            // nothing, so it goes through either way.
            return null;
        } else {
            return "";
        }

    }
}
