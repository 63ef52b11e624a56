package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * /mobile/v1/genkey 与 /mobile/v1/reqcert 的请求；data 为 GenKeyParams 列表的 JSON。
 */
public class CossGenKeyRequest extends CossRequestBase {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
