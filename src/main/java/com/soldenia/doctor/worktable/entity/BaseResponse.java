/*
 * Generic response wrapper read only through getters; the code arrives as text and is parsed again
 * on every read.
 */
package com.soldenia.doctor.worktable.entity;

/**
 * The backend's answer for the worktable's own calls: a code (200 is success), a message and the
 * payload.
 */
public class BaseResponse<T> {
    private String code;
    private String msg;
    private T data;

    /**
     * Parses the text code, so "200" gives 200; a null or non-numeric code such as "ok" gives -1,
     * which never counts as success.
     */
    public int getCode() {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
