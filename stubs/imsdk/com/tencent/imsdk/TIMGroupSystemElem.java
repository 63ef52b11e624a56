/*
 * Stand-in for Tencent IM's TIMGroupSystemElem (com.tencent.imsdk, v4 API), which no registry
 * serves. The IM server makes these for group events; nothing in this process does, so it is only
 * there for the app to tell it apart.
 */
package com.tencent.imsdk;

public class TIMGroupSystemElem extends TIMElem {
    private final byte[] userData;

    TIMGroupSystemElem(byte[] userData) {
        this.userData = userData;
    }

    public byte[] getUserData() {
        return userData;
    }
}
