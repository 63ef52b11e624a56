package com.soldenia.utils;

/**
 * The time helpers under the name these callers use; they are those of
 * com.soldenia.common.byh.util.child.TimeUtil.
 */
public class TimeUtil extends com.soldenia.common.byh.util.child.TimeUtil {
}
