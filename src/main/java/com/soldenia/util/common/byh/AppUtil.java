/*
 * Gives the application context held by the utilcode Utils class.
 */
package com.soldenia.util.common.byh;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

public class AppUtil {
    public static Context getContext() {
        return Utils.getApp();
    }
}
