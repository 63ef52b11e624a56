/*
 * Reads a string resource from utilcode's stored application, so callers need no context.
 */
package com.soldenia.common.util;

import com.blankj.utilcode.util.Utils;

public class StringsUtils {
    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }
}
