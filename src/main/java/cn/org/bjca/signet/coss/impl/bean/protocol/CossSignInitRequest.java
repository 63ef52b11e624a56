package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * /mobile/v1/signinit 的请求。
 */
public class CossSignInitRequest extends CossRequestBase {
    private String signJobId;
    private String image;

    public String getSignJobId() {
        return signJobId;
    }

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
