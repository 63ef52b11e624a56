/*
 * Write-only request body: the constructor sets all six text fields and nothing reads them back,
 * so the object exists only to be serialised. Gender is text here, unlike the int gender of the
 * reply types.
 */
package com.soldenia.doctor.worktable.entity;

/**
 * Registers the doctor's electronic licence card with a face photo.
 */
public class RenCiCardRegisterParam {
    private String credNo;
    private String name;
    private String gender;
    private String mobile;
    private String photoUrl;
    private String remark;

    public RenCiCardRegisterParam(String credNo, String name, String gender, String mobile, String photoUrl, String remark) {
        this.credNo = credNo;
        this.name = name;
        this.gender = gender;
        this.mobile = mobile;
        this.photoUrl = photoUrl;
        this.remark = remark;
    }
}
