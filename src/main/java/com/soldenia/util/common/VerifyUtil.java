/*
 * Normalises and checks ID card numbers and tests text for whole numbers. An 18-character number
 * passes only when its first 17 digits, each multiplied by its weight and summed, taken mod 11,
 * index the last character in CHECK_CODES.
 */
package com.soldenia.util.common;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks of what the doctor types: ID card numbers and whole numbers.
 */
public class VerifyUtil {
    private static final Pattern ID_15 = Pattern.compile("\\d{15}");
    private static final Pattern ID_18 = Pattern.compile("\\d{17}[\\dX]");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** The ID card number without spaces and with an upper-case X; null stays null. */
    public static String changeIdcard(String idcard) {
        if (idcard == null) return null;
        return idcard.replace(" ", "").trim().toUpperCase(Locale.ROOT);
    }

    /** Whether the text is a 15-digit ID card number or an 18-character one with a right check code. */
    public static boolean isIdNo(String idcard) {
        if (idcard == null) return false;
        // A 15-digit number has no check character, so any 15 digits pass.
        if (ID_15.matcher(idcard).matches()) return true;
        // The pattern makes the first 17 characters digits, so charAt(i) - '0' is 0 to 9; only the
        // last may be X, and it must be upper case, which changeIdcard provides.
        if (!ID_18.matcher(idcard).matches()) return false;
        int sum = 0;
        // Example: seventeen 1s sum to the weight total 100, and 100 % 11 = 1 selects '0', so
        // 11111111111111111 followed by 0 passes.
        for (int i = 0; i < 17; i++) sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        return CHECK_CODES[sum % 11] == idcard.charAt(17);
    }

    /** Whether the text is a whole number, such as "12", "-3" or "12.0" (as numbers of JSON read back). */
    public static boolean isInteger(String text) {
        if (text == null) return false;
        try {
            // stripTrailingZeros turns 12.0 into 12 (scale 0) and 1200 into 1.2E+3 (scale -2), so
            // any value without a nonzero fraction has scale 0 or less, while 12.5 keeps scale 1.
            return new BigDecimal(text.trim()).stripTrailingZeros().scale() <= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
