/*
 * Mutable carrier posted on EventBus. Subscribers tell events apart by what alone, because msg and
 * data mean different things for each code. A field that is never set stays 0 or null.
 */
package com.tormeria.doctor.ca.activity.mzjh.model;

/**
 * The EventBus message of the CA helpers: what = the step's code (406, 501, 722, ...),
 * msg = its text (a sign value, a URL or an error), data = an attached object (a status URL,
 * the review errors).
 */
public class EventModel {
    private int what;
    private String msg;
    private Object data;

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
