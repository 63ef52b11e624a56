/*
 * Wraps the certificate policy list; the getter returns the held list itself, or null when it was
 * never set.
 */
package cn.org.bjca.amiibo.bean;

import java.util.List;

/**
 * The app policy the server returns on activation: the certificates a user gets.
 */
public class AppPolicy {
    private List<CertPolicy> certPolicys;

    public List<CertPolicy> getCertPolicys() {
        return certPolicys;
    }
}
