/*
 * Mutable diagnosis entry with a getter and a setter for each field, so it can come from
 * deserialisation or be built and filled by hand. Its five fields line up one to one with
 * SearchNewDiagnoRes (xid to id, icdCode to code, and so on), so values from that reply can be
 * copied into this shape.
 */
package com.soldenia.doctor.worktable.entity.res;

/**
 * One diagnosis (ICD entry): its id, code, encoded code, name and mnemonic.
 */
public class ContentBean {
    private String id;
    private String code;
    /**
     * Kept separate from code; both are plain text and neither is checked here.
     */
    private String encode;
    private String name;
    private String mnemonic;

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

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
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

    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }
}
