package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * /mobile/v1/getSignImage 的请求。
 */
public class GetSignImageRequest extends CossRequestBase {
    private String signImgId;

    public String getSignImgId() {
        return signImgId;
    }

    public void setSignImgId(String signImgId) {
        this.signImgId = signImgId;
    }
}
