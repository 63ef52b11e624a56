/*
 * Read-only diagnosis row; its xid and icd fields carry the same five values as ContentBean's id,
 * code, encode, name and mnemonic, but under other names and without setters.
 */
package com.soldenia.doctor.worktable.entity.res;

/**
 * One diagnosis of a hospital's own ICD list.
 */
public class SearchNewDiagnoRes {
    private String xid;
    private String icdCode;
    private String icdEncode;
    private String icdName;
    private String icdMnemonic;

    public String getXid() {
        return xid;
    }

    public String getIcdCode() {
        return icdCode;
    }

    public String getIcdEncode() {
        return icdEncode;
    }

    public String getIcdName() {
        return icdName;
    }

    public String getIcdMnemonic() {
        return icdMnemonic;
    }
}
