/*
 * Holds one doctor entry as ten mutable fields with a getter and setter each; the class does no
 * parsing or checks, so the fee settings stay unparsed text until a caller decodes them, and an
 * unset id or fee reads as 0.
 */
package com.soldenia.common.byh.entity.response;

/**
 * One doctor of a doctor list to pick from: who (id, name, portrait, title), where (hospital id
 * and name, department), what the doctor is good at, the fee, and the hospital's fee settings as
 * JSON text (config).
 */
public class ContentBean {
    /**
     * Held as a long, while DoctorLoginInfoBean and ReqWebBody carry doctor and hospital ids as
     * String; converting between them is left to callers.
     */
    private long doctorId;
    private String name;
    private String headPortrait;
    private String profession;
    private long hospitalId;
    private String regHospitalName;
    private String hospitalDeptName;
    private String speciality;
    /**
     * A double, so amounts such as 0.1 are held in binary floating point and may need rounding
     * before display.
     */
    private double price;
    /**
     * Raw JSON text that nothing here parses; to read settlement or deptPrice a caller must turn
     * it into a Config, and a null value leaves nothing to parse.
     */
    private String config;

    public long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getRegHospitalName() {
        return regHospitalName;
    }

    public void setRegHospitalName(String regHospitalName) {
        this.regHospitalName = regHospitalName;
    }

    public String getHospitalDeptName() {
        return hospitalDeptName;
    }

    public void setHospitalDeptName(String hospitalDeptName) {
        this.hospitalDeptName = hospitalDeptName;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
