/*
 * Holds the whole login answer as a mutable bean: flat account fields plus two nested beans,
 * SdkLoginBean for the IM login and DoctorLoginInfoBean for the doctor and organ. Every field has
 * a getter and setter; strings and nested beans start null, and ints start at 0.
 */
package com.soldenia.common.byh.entity.response;

/**
 * The login answer, kept by VertifyDataUtil under LOGIN_DATA_KEY.
 */
public class LoginSuccess {
    private String token;
    private String accountId;
    /**
     * A primitive int, so a status missing from the answer reads as 0 rather than null.
     */
    private int accountStatus;
    private String appCode;
    /**
     * An int here, while ContentBean keeps hospitalId as a long and ReqWebBody as a String; ids
     * passed between them must be converted.
     */
    private int hospitalId;
    private int hospitalDeptId;
    private String mobileNumber;
    private String name;
    private String credNo;
    private String rongCloundId;
    private String userId;
    /**
     * Stays null until set, so reading thirdSdkAccount or sig through it needs a null check first.
     */
    private SdkLoginBean sdkLogin;
    /**
     * Likewise null until set; the doctorId inside it is separate from accountId and userId above
     * and is never checked against them.
     */
    private DoctorLoginInfoBean doctorLoginInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public int getHospitalDeptId() {
        return hospitalDeptId;
    }

    public void setHospitalDeptId(int hospitalDeptId) {
        this.hospitalDeptId = hospitalDeptId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCredNo() {
        return credNo;
    }

    public void setCredNo(String credNo) {
        this.credNo = credNo;
    }

    public String getRongCloundId() {
        return rongCloundId;
    }

    public void setRongCloundId(String rongCloundId) {
        this.rongCloundId = rongCloundId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public SdkLoginBean getSdkLogin() {
        return sdkLogin;
    }

    public void setSdkLogin(SdkLoginBean sdkLogin) {
        this.sdkLogin = sdkLogin;
    }

    public DoctorLoginInfoBean getDoctorLoginInfo() {
        return doctorLoginInfo;
    }

    public void setDoctorLoginInfo(DoctorLoginInfoBean doctorLoginInfo) {
        this.doctorLoginInfo = doctorLoginInfo;
    }
}
