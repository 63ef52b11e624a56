/*
 * noZero appends a filter that judges the text as it would read after each edit.
 */
package com.soldenia.common.byh.util;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.Arrays;

/**
 * Input rules for amount fields such as a dosage.
 */
public class InputUtils {
    private static final int DEFAULT_DECIMALS = 2;

    /** noZero with two decimals at most. */
    public static void noZero(EditText editText) {
        noZero(editText, DEFAULT_DECIMALS);
    }

    /**
     * Refuses typing that would give an amount with a leading zero ("05", "00"), starting with a
     * dot, or with more than the given number of digits after the dot. Filters the field already
     * has are kept.
     */
    public static void noZero(EditText editText, int decimals) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            // The text before the edit point, the inserted text and the text after it: "1." plus a
            // typed "5" gives "1.5".
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            if (result.startsWith(".")) return "";
            // "0" and "0.5" pass; "05" and "00" do not.
            if (result.length() > 1 && result.charAt(0) == '0' && result.charAt(1) != '.') return "";
            int dot = result.indexOf('.');
            // With 2 decimals, "1.234" has 5 - 1 - 1 = 3 digits after the dot and is refused.
            if (dot >= 0 && result.length() - dot - 1 > decimals) return "";
            // Null keeps the input, while "" replaces it with nothing; a deletion's input is
            // already empty, so deletions always go through.
            return null;
        };
        InputFilter[] filters = editText.getFilters();
        // Copying into a longer array keeps the field's own filters, such as a maximum length.
        InputFilter[] all = Arrays.copyOf(filters, filters.length + 1);
        all[filters.length] = filter;
        editText.setFilters(all);
    }
}
