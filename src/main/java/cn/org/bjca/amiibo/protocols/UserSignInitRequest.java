/*
 * Request on top of RequestBase that sends a version and a signDataGroupId; unlike the finish
 * request, it carries no SignDataInfos.
 */
package cn.org.bjca.amiibo.protocols;

public class UserSignInitRequest extends RequestBase {
    private String version;
    private String signDataGroupId;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSignDataGroupId(String signDataGroupId) {
        this.signDataGroupId = signDataGroupId;
    }
}
