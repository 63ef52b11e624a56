/*
 * Stand-in for the UniTrust mobile certificate SDK (cn.unitid.mcm), which no registry serves.
 */
package cn.unitid.mcm.sdk.data.entity;

/** status 0: the user is bound. */
public class BindResult {
    private final int status;

    public BindResult(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
