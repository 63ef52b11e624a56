/*
 * An InputFilter that builds the text an edit would produce and refuses the edit when that text
 * fails a decimal pattern.
 */
package com.tormeria.doctor.medicloud.activity.baogong.zy;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets a dose field take only a decimal number of up to digitsInteger digits before the dot and
 * digitsDecimal after it; a lone "." typed into an empty field becomes "0.".
 */
public class DecimalDigitsInputFilter implements InputFilter {
    private final Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsInteger, int digitsDecimal) {
        // Example with 3 and 2: adding "4" to "12.3" gives "12.34", which matches. Adding a
        // further "5" gives "12.345", which is refused. The empty string matches, so clearing the
        // field is always allowed.
        mPattern = Pattern.compile(String.format("[0-9]{0,%d}+(\\.[0-9]{0,%d})?", digitsInteger, digitsDecimal));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only a lone "." typed into an empty field is rewritten, and the returned "0." goes in
        // without being checked.
        if (".".equals(source.toString()) && dest.length() == 0) {
            return "0.";
        }
        StringBuilder text = new StringBuilder(dest);
        if (source.length() == 0) {
            text.replace(dstart, dend, "");
        } else {
            text.replace(dstart, dend, source.subSequence(start, end).toString());
        }
        // Returning null keeps the typed text as it is, and returning "" drops it.
        return mPattern.matcher(text).matches() ? null : "";
    }
}
