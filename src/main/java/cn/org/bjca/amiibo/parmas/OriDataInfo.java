/*
 * Mutable input for the symmetric and hash calls: data, key, IV and an SM4 direction from
 * SecuritySymMode. Each field is independent, so setting only the data leaves key, iv and mode
 * null.
 */
package cn.org.bjca.amiibo.parmas;

import cn.org.bjca.amiibo.enums.SecuritySymMode;

/**
 * apiSM4 (data, key, iv, mode) and apiSM3 (data).
 */
public class OriDataInfo {
    private String data;
    private String key;
    private String iv;
    /**
     * An enum rather than text, so only SM4ENCRYPT, SM4DECRYPT or null can be held.
     */
    private SecuritySymMode mode;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public SecuritySymMode getMode() {
        return mode;
    }

    public void setMode(SecuritySymMode mode) {
        this.mode = mode;
    }
}
