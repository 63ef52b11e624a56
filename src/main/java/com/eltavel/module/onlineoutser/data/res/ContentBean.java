/*
 * Holds one diagnosis entry with plain getters and setters. isShowX starts true, so every entry
 * may be removed until setShowX(false) fixes it.
 */
package com.eltavel.module.onlineoutser.data.res;

/**
 * One diagnosis (ICD entry) as the diagnosis search finds it and the medical record keeps it;
 * isShowX tells whether the chosen tag may be removed (not for diagnoses fixed by the server).
 */
public class ContentBean {
    private String id;
    private String code;
    private String encode;
    private String name;
    private String mnemonic;
    private boolean isShowX = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * encode and mnemonic have getters only; nothing in this class sets them.
     */
    public String getEncode() {
        return encode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public boolean isShowX() {
        return isShowX;
    }

    /**
     * The boolean is exposed as isShowX and setShowX, so the field and the parameter differ in
     * name.
     */
    public void setShowX(boolean showX) {
        isShowX = showX;
    }
}
