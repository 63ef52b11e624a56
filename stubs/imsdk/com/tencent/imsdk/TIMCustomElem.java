/*
 * Stand-in for Tencent IM's TIMCustomElem (com.tencent.imsdk, v4 API), which no registry serves:
 * a message part of the app's own bytes.
 */
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
