/*
 * Upload-signature-image outcome carrying the image string.
 */
package cn.org.bjca.signet.coss.bean;

/**
 * 设置签名图片的结果。
 */
public class CossUploadSignatureResult extends CossResultBase {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
