package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * /mobile/v1/getSignImage 应答的 data。
 */
public class GetSignImageData {
    private String signImage;

    public String getSignImage() {
        return signImage;
    }

    public void setSignImage(String signImage) {
        this.signImage = signImage;
    }
}
