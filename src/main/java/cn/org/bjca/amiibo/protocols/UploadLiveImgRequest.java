/*
 * Image upload request carrying the image string plus the inherited access token.
 */
package cn.org.bjca.amiibo.protocols;

public class UploadLiveImgRequest extends RequestBase {
    private String image;

    public void setImage(String image) {
        this.image = image;
    }
}
