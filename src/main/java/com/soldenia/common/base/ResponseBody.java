package com.soldenia.common.base;

/**
 * The backend's answer: a code (200 is success), a message and the payload, which callers read
 * as getData() or getResult().
 */
public class ResponseBody<T> {
    private String code;
    private String msg;
    private T data;

    public int getCode() {
        try {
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
