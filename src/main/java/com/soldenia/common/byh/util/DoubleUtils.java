/*
 * Both overloads end in the Double one, which rounds half up to two places and splits the plain
 * text at the dot.
 */
package com.soldenia.common.byh.util;

import com.soldenia.common.byh.entity.Save2DoubleModel;
import com.soldenia.common.byh.imp.DefSaveNumberImp;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Splits an amount rounded to two decimals for display, e.g. 12.5 gives "12." and "50"; the
 * rule decides whether the decimals are left out, and then the integer part has no dot.
 */
public class DoubleUtils {
    /** A missing or unreadable text counts as 0. */
    public static Save2DoubleModel save2Nubmer(String original, DefSaveNumberImp rule) {
        double value;
        // Null text throws NullPointerException at trim and unreadable text NumberFormatException;
        // both are RuntimeExceptions and give 0.
        try {
            value = Double.parseDouble(original.trim());
        } catch (RuntimeException e) {
            value = 0;
        }
        return save2Nubmer(value, rule);
    }

    /** A null amount counts as 0. */
    public static Save2DoubleModel save2Nubmer(Double original, DefSaveNumberImp rule) {
        // "12.345" becomes 12.35 and 12.344 becomes 12.34; with scale 2 the plain text always has
        // one dot, so parts[1] always has two digits.
        BigDecimal value = BigDecimal.valueOf(original == null ? 0 : original).setScale(2, RoundingMode.HALF_UP);
        String[] parts = value.toPlainString().split("\\.");
        // The rule sees those two digits, e.g. "00" for 12.0.
        if (rule.hideTwoNumber(parts[1])) {
            return new Save2DoubleModel(parts[0], "", true);
        }
        return new Save2DoubleModel(parts[0] + ".", parts[1], false);
    }
}
