package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * /mobile/v1/collectSignImage 的请求。
 */
public class UpdateUserSealRequest extends CossRequestBase {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
