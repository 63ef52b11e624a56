/*
 * Stand-in for the UniTrust mobile certificate SDK (cn.unitid.mcm), which no registry serves.
 */
package cn.unitid.mcm.sdk.data.entity;

import java.util.Date;

/** A certificate held on this phone. */
public class Certificate {
    private final String id;
    private final String name;
    private final String encCertId;
    private final Date notBefore;
    private final Date notAfter;

    public Certificate(String id, String name, String encCertId, Date notBefore, Date notAfter) {
        this.id = id;
        this.name = name;
        this.encCertId = encCertId;
        this.notBefore = notBefore;
        this.notAfter = notAfter;
    }

    public String getId() {
        return id;
    }

    /** The subject's common name. */
    public String getName() {
        return name;
    }

    /** A user certificate, not a CA's. */
    public boolean isCa() {
        return false;
    }

    public String getEncCertId() {
        return encCertId;
    }

    public Date getNotBefore() {
        return notBefore;
    }

    public Date getNotAfter() {
        return notAfter;
    }
}
