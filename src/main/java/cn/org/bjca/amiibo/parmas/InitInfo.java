/*
 * Mutable initialization settings, all held as strings with plain getters and setters; nothing is
 * parsed or checked when a value is set.
 */
package cn.org.bjca.amiibo.parmas;

/**
 * apiInit: the app id, the AuthSignService / soft-certificate server URL (servUrl), the MSSP server URL
 * (signetServUrl), "true" to trust only the MsspClient/certs certificates, and the soft-certificate policy.
 */
public class InitInfo {
    private String appId;
    /**
     * The two server URLs are kept apart; servUrl and signetServUrl are never derived from each
     * other here.
     */
    private String servUrl;
    private String signetServUrl;
    /**
     * Kept as text rather than a boolean; a null or differently cased value is stored as given.
     */
    private String useSelfSignCert;
    /**
     * The policy is opaque text to this class.
     */
    private String certPolicy;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getServUrl() {
        return servUrl;
    }

    public void setServUrl(String servUrl) {
        this.servUrl = servUrl;
    }

    public String getSignetServUrl() {
        return signetServUrl;
    }

    public void setSignetServUrl(String signetServUrl) {
        this.signetServUrl = signetServUrl;
    }

    public String getUseSelfSignCert() {
        return useSelfSignCert;
    }

    public void setUseSelfSignCert(String useSelfSignCert) {
        this.useSelfSignCert = useSelfSignCert;
    }

    public String getCertPolicy() {
        return certPolicy;
    }

    public void setCertPolicy(String certPolicy) {
        this.certPolicy = certPolicy;
    }
}
