/*
 * Treats null, the empty string and the literal text "null" as empty.
 */
package com.soldenia.common.byh.util;

public class TextUtils {
    public static boolean isEmpty(String src){
        if(null == src || android.text.TextUtils.equals(src,"null") || src.length() == 0){
            return true;
        }
        return false;
    }
}
