/*
 * Holds a single string field with a getter and setter, and does no checks.
 */
package cn.org.bjca.signet.coss.impl.bean;

/**
 * 二维码内容外层：o 为加密的内容。
 */
public class CossQRContent {
    private String o;

    public String getO() {
        return o;
    }

    public void setO(String o) {
        this.o = o;
    }
}
