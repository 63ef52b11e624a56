/*
 * Thin wrappers over android.util.Base64 with the NO_WRAP flag; toBase64 and fromBase64 are
 * aliases of encode and decode.
 */
package cn.org.bjca.amiibo.util;

import android.util.Base64;

/**
 * Base64 without line breaks, and the empty-text test the SDK uses for stored values.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static String toBase64(byte[] data) {
        return encode(data);
    }

    public static byte[] fromBase64(String data) {
        return decode(data);
    }

    public static boolean isEmpty(String value) {
        // Whitespace counts as empty: a value of only spaces gives true, as does null.
        return value == null || value.trim().length() == 0;
    }
}
