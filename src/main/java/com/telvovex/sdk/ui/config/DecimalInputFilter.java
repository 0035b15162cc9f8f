package com.telvovex.sdk.ui.config;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DecimalInputFilter implements InputFilter {

    @Override
    public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {

        // The insertion is appended to the whole existing text instead of being placed at dstart,
        // so edits in the middle are checked as if they were typed at the end.
        String newChar = dest.toString() + charSequence;

        // up to 5 integer digits with an optional decimal point and up to 2 decimals
        Pattern p = Pattern.compile("\\d{1,5}\\.{0,1}\\d{0,2}");

        Matcher m = p.matcher(newChar);

        if (m.matches()) {
            // Null keeps the input unchanged and an empty string discards it; an empty field
            // cannot result from deleting, since the regex needs at least one digit.
            return null;
        } else {
            return "";
        }

    }
}
