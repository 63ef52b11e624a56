package com.tormeria.doctor.ca.activity.mzjh.model;

/**
 * The EventBus message of the CA helpers: what = the step's code (406, 501, 722, ...),
 * msg = its text (a sign value, a URL or an error).
 */
public class EventModel {
    private int what;
    private String msg;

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
}
