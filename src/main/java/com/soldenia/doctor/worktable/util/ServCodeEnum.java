/*
 * Pairs each service code with its display name. getServName scans the values in order and
 * compares codes exactly, so case and spaces must match.
 */
package com.soldenia.doctor.worktable.util;

/**
 * The doctor's service codes and their names, as the bills and the practice rows show them.
 */
public enum ServCodeEnum {
    ZXMZ("zxmz", "在线咨询"),
    JKGL("jkgl", "服务包"),
    /**
     * The four numeric remote-consultation codes share one name, so the name alone does not tell
     * them apart.
     */
    YCHZ_51110("51110", "远程会诊"),
    YCHZ_51120("51120", "远程会诊"),
    YCHZ_52110("52110", "远程会诊"),
    YCHZ_52120("52120", "远程会诊"),
    SXZZ("sxzz", "双向转诊"),
    CFGL("cfgl", "处方审核"),
    CFGLZY("cfglzy", "中药处方审核"),
    HLZH("hlzh", "护理服务"),
    JTYS("jtys", "家庭医生"),
    SRYS("srys", "私人医生"),
    TXJH("txjh", "动态心电"),
    YPCF("ypcf", "医院处方"),
    JSKF("jskf", "极速开方");

    private final String code;
    private final String servName;

    ServCodeEnum(String code, String servName) {
        this.code = code;
        this.servName = servName;
    }

    /** The name of the service with this code, or null for a code not listed here. */
    public static String getServName(String code) {
        for (ServCodeEnum e : values()) {
            // A null code matches nothing, since e.code.equals(null) is false, so getServName
            // returns null.
            if (e.code.equals(code)) return e.servName;
        }
        return null;
    }
}
