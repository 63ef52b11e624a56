/*
 * Holds stateless static text helpers.
 */
package com.soldenia.common.util;

/**
 * Text helpers for list rows.
 */
public class StringUtil {
    /** Cuts a text longer than maxLength to its first maxLength characters followed by "...". */
    public static String changeSubText(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) return text;
        // For example, "abcdef" with maxLength 4 gives "abcd...". A negative maxLength makes
        // substring throw.
        return text.substring(0, maxLength) + "...";
    }
}
