/*
 * Request body shared by editPassword and certLogin. YCCAHelperImp's login sets only doctorId and
 * password and leaves newPassword null.
 */
package com.tormeria.doctor.ca.activity.yc.bean;

/**
 * 签名口令（登录或修改）：password 为口令，修改时 newPassword 为新口令
 */
public class SZCaEditPasswordReqBean {
    private String doctorId;
    private String password;
    private String newPassword;

    public String getDoctorId() { return doctorId; }
    public void setDoctorId(String doctorId) { this.doctorId = doctorId; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getNewPassword() { return newPassword; }
    public void setNewPassword(String newPassword) { this.newPassword = newPassword; }
}
