/*
 * Holds two strings, type and data, with plain getters and setters. Neither is validated, and an
 * unset field reads as null.
 */
package cn.org.bjca.signet.coss.impl.bean;

/**
 * 二维码解密后的内容：类型与数据。
 */
public class CossQrIdContent {
    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
