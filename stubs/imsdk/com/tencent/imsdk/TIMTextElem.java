/*
 * Stand-in for Tencent IM's TIMTextElem (com.tencent.imsdk, v4 API), which no registry serves.
 */
package com.tencent.imsdk;

public class TIMTextElem extends TIMElem {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
