package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * /mobile/v1/genkey 与 /mobile/v1/reqcert 应答的 data；data 为 GenKeyParams 列表的 JSON。
 */
public class GenKeyData {
    private String keyId;
    private String data;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
