/*
 * Gives the first, highest-priority locale of the resource configuration as a BCP 47 language tag,
 * for example zh-CN.
 */
package com.soldenia.util.common;

import android.content.Context;

import java.util.Locale;

public class AppCommUtil {
    /** The system language as a tag such as "zh-CN", sent as the accept-language header. */
    public static String getCurrSysLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.toLanguageTag();
    }
}
