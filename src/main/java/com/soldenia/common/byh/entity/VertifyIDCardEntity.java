/*
 * Carries the outcome of a check as four independent mutable fields, each with a plain getter and
 * setter; nothing here checks that name and idcard agree with code or msg, and the setters accept
 * null.
 */
package com.soldenia.common.byh.entity;

/**
 * The result of checking a name against an ID card number: code 0 when they match, else a
 * message; the checked name and number.
 */
public class VertifyIDCardEntity {
    /**
     * A primitive int, so an entity whose code was never set reads as 0.
     */
    private int code;
    private String msg;
    private String name;
    private String idcard;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}
