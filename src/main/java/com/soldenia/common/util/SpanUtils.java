/*
 * Treats a null or empty part as absent, since indexOf of an empty string returns 0 and would add
 * a zero-length span.
 */
package com.soldenia.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpanUtils {
    /**
     * The text with the first occurrence of part drawn in the given colour (the text as it is
     * when part is not in it).
     */
    public static SpannableString creatSPTextColorStr(String text, String part, int color) {
        SpannableString span = new SpannableString(text);
        int start = part == null || part.isEmpty() ? -1 : text.indexOf(part);
        if (start >= 0) {
            // For example, text "Total 12" with part "12" colours indices 6 and 7. Exclusive ends
            // leave text inserted at the edges uncoloured.
            span.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
