package com.soldenia.utils;

/**
 * The text checks under the name these callers use; they are those of
 * com.soldenia.common.byh.util.TextUtils.
 */
public class TextUtils extends com.soldenia.common.byh.util.TextUtils {
}
