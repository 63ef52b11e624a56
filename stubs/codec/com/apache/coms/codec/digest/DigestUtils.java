/*
 * Stand-in for a relocated copy of Apache commons-codec under com.apache.coms, which no
 * registry serves: hands on to commons-codec itself.
 */
package com.apache.coms.codec.digest;

public class DigestUtils {
    public static String md5Hex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
