/*
 * Service row filled by deserialisation, with a single setter: status can be changed locally,
 * while the other fields stay as received.
 */
package com.soldenia.doctor.worktable.entity.res;

/**
 * One service of the doctor's practice: its code (zxmz, jkgl, 51110, ...), its name, whether it
 * is granted (authStatus 1), whether it is switched on (status 1, -1 closed) and its
 * configuration as a JSON string.
 */
public class PratisDataRes {
    private String serviceCode;
    private String serviceName;
    private int authStatus;
    private int status;
    /**
     * Raw JSON text that is not parsed here; callers decode it themselves.
     */
    private String serviceConfig;

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The only setter, so status is the one field a caller can change in place, for example to -1
     * to show the service as closed.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getServiceConfig() {
        return serviceConfig;
    }
}
