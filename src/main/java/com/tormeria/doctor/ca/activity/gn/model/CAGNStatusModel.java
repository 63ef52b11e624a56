/*
 * Holds a doctor's saved CA PIN and sign image URL, which GNCAModelFactory fills and GNCAHelperImp
 * reads.
 */
package com.tormeria.doctor.ca.activity.gn.model;

/**
 * 医生 CA 状态：签章口令与签章图片地址
 */
public class CAGNStatusModel {
    private String passWord;
    private String url;

    public String getPassWord() { return passWord; }
    public void setPassWord(String passWord) { this.passWord = passWord; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
