/*
 * Mutable, Serializable holder of the doctor's own record, serialized as part of ExpertInfoEntity.
 * Most ids are strings, while hospitalDeptId and gender are ints. hospitalDeptName and the fields
 * from profession through profile have getters but no setters, so this class's own code never
 * assigns them.
 */
package com.soldenia.common.byh.entity;

/**
 * The doctor's user record inside the detail.
 */
public class UserInfoVOBean implements java.io.Serializable {
    /**
     * doctorId and hospitalId are text, not numbers, so they are compared as strings.
     */
    private String doctorId;
    private String name;
    /**
     * credNo duplicates the field of the same name on ExpertInfoEntity, and the two are set
     * separately.
     */
    private String credNo;
    /**
     * contactMobile and registerMobile are separate fields, and setting one does not touch the
     * other.
     */
    private String contactMobile;
    private String headPortrait;
    private String hospitalId;
    private String hospitalCode;
    private String hospitalName;
    /**
     * The hospital fields (id, code, name and logo) are independent strings, and no link between
     * them is enforced.
     */
    private String hospitalLogo;
    /**
     * hospitalDeptId is an int and reads 0 when unset, unlike the string ids, which read null.
     */
    private int hospitalDeptId;
    private String hospitalDeptName;
    /** The doctor's staff number at the hospital. */
    private String emplCode;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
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

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalLogo() {
        return hospitalLogo;
    }

    public void setHospitalLogo(String hospitalLogo) {
        this.hospitalLogo = hospitalLogo;
    }

    public int getHospitalDeptId() {
        return hospitalDeptId;
    }

    public void setHospitalDeptId(int hospitalDeptId) {
        this.hospitalDeptId = hospitalDeptId;
    }

    /**
     * registerMobile is declared among the methods, but it still belongs to the serialized state
     * like the fields above.
     */
    private String registerMobile;

    public String getRegisterMobile() {
        return registerMobile;
    }

    public void setRegisterMobile(String registerMobile) {
        this.registerMobile = registerMobile;
    }

    public String getEmplCode() {
        return emplCode;
    }

    public void setEmplCode(String emplCode) {
        this.emplCode = emplCode;
    }

    public String getHospitalDeptName() {
        return hospitalDeptName;
    }

    /** The title (职称), speciality, post (职务), card-building unit (建卡单位), gender and profile. */
    private String profession;
    private String speciality;
    private String post;
    private String creditCard;
    /**
     * gender is an int and reads 0 when it is never set.
     */
    private int gender;
    private String profile;

    public String getProfession() {
        return profession;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getPost() {
        return post;
    }

    public String getCreditCard() {
        return creditCard;
    }

    public int getGender() {
        return gender;
    }

    public String getProfile() {
        return profile;
    }
}
