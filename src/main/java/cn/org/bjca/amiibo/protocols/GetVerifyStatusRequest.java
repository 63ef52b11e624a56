/*
 * Write-only request holding the single verifyId whose status is queried.
 */
package cn.org.bjca.amiibo.protocols;

public class GetVerifyStatusRequest {
    private String verifyId;

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }
}
