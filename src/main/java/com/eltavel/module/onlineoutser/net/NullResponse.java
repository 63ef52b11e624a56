/*
 * Placeholder object that holds only the request name passed to its constructor.
 */
package com.eltavel.module.onlineoutser.net;

/**
 * 功能:当请求jsonData为null时,返回此类
 */
public class NullResponse {

    private String reqName;

    public NullResponse(String reqName) {
        this.reqName = reqName;
    }

}
