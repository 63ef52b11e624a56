/*
 * Holds one parsed backend answer whose code arrives as text and is read as a number. data is the
 * only payload field, reached under two names, so setResult and setData overwrite each other.
 */
package com.soldenia.common.base;

/**
 * The backend's answer: a code (200 is success), a message and the payload, which callers read
 * as getData() or getResult().
 */
public class ResponseBody<T> {
    private String code;
    private String msg;
    private String errCode;
    private T data;

    public int getCode() {
        try {
            // A code that is not an integer, such as "ok" or null, reads as -1, so checks against
            // 200 treat it as a failure instead of throwing.
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /** The backend's own error code of a failed request, when it sends one. */
    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getResult() {
        return data;
    }

    public void setResult(T result) {
        this.data = result;
    }
}
