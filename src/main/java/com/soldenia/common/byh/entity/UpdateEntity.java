/*
 * Mutable holder of one version record with plain getters and setters; it only holds the values
 * and decides nothing itself.
 */
package com.soldenia.common.byh.entity;

/**
 * The newest published version: its code and name, what is new, where the apk is (address, size,
 * md5), whether it must be installed (isForceUpdate 1: forced, any other value: optional) and
 * whether it is an on-line version (-1: not).
 */
public class UpdateEntity {
    private int versionCode;
    private String versionName;
    private String versionDesc;
    /**
     * versionAddress is stored as a plain string and is not parsed here.
     */
    private String versionAddress;
    /**
     * fileSize is a long, so sizes beyond the int range fit.
     */
    private long fileSize;
    /**
     * md5 is kept as text; nothing in this class computes it or checks it against a downloaded
     * file.
     */
    private String md5;
    /**
     * Both flags are ints, not booleans. Left unset they read 0, which under the codes above means
     * an optional update and a version that is not marked -1.
     */
    private int isForceUpdate;
    private int isOnLine;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getVersionAddress() {
        return versionAddress;
    }

    public void setVersionAddress(String versionAddress) {
        this.versionAddress = versionAddress;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(int isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public int getIsOnLine() {
        return isOnLine;
    }

    public void setIsOnLine(int isOnLine) {
        this.isOnLine = isOnLine;
    }
}
