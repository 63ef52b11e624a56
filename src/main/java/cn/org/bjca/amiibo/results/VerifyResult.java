/*
 * Verification result: approved starts false, so a result that nobody set reads as not approved.
 */
package cn.org.bjca.amiibo.results;

public class VerifyResult extends SignetBaseResult {
    private boolean approved;

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }
}
