/*
 * Reply that returns a signDataGroupId alongside the MsspResponseBase fields.
 */
package cn.org.bjca.amiibo.protocols;

public class UserSignInitDataFinishResponse extends MsspResponseBase {
    private String signDataGroupId;

    public String getSignDataGroupId() {
        return signDataGroupId;
    }
}
