/*
 * Rounds money amounts to whole cents.
 */
package com.soldenia.common.byh.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money amounts.
 */
public class TaxUtils {
    /** The amount rounded half up to two decimals, e.g. 12.345 gives 12.35. */
    public static double halfUpResult(double amount) {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 12.345 is rounded
        // as the decimal 12.345 and not as its slightly smaller binary value.
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
