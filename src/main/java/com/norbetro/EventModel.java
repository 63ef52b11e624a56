/*
 * Carries an int action code and a text payload from poster to receiver. Both are plain fields
 * that nothing checks, so a new instance holds 0 and null.
 */
package com.norbetro;

/**
 * The EventBus message that a prescription template's "use" button posts (whta = the action
 * code, msg = the template as JSON) and the drug advice screen receives.
 */
public class EventModel {
    private int whta;
    private String msg;

    public int getWhta() {
        return whta;
    }

    public void setWhta(int whta) {
        this.whta = whta;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
