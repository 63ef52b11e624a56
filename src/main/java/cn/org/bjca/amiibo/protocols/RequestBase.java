/*
 * Holds the access token that its subclass requests inherit.
 */
package cn.org.bjca.amiibo.protocols;

public class RequestBase {
    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
