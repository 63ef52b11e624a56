/*
 * Write-only verification request (algorithm, device id and name, client version and app id), all
 * plain strings. The setters only store values, and unset ones stay null.
 */
package cn.org.bjca.amiibo.protocols;

public class ReqVerifyRequest {
    private String algo;
    private String deviceId;
    private String deviceName;
    private String clientVersion;
    private String appId;

    public void setAlgo(String algo) {
        this.algo = algo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
