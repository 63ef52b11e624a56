/*
 * Mutable, Serializable holder of the doctor's detail: a top-level name and credNo beside a nested
 * UserInfoVOBean and a list of teams. Both nested types are Serializable too, so the whole graph
 * can be written out with Java serialization.
 */
package com.soldenia.common.byh.entity;

import java.util.List;

/**
 * The doctor's detail, kept by VertifyDataUtil under DOC_DETAIL_KEY.
 */
public class ExpertInfoEntity implements java.io.Serializable {
    private String name;
    /**
     * name and credNo also appear inside userInfoVO; the two copies are separate fields, and
     * nothing here keeps them in step.
     */
    private String credNo;
    private UserInfoVOBean userInfoVO;
    private List<DoctorTeamDetailVOBean> doctorTeamDetailVO;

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

    public UserInfoVOBean getUserInfoVO() {
        return userInfoVO;
    }

    public void setUserInfoVO(UserInfoVOBean userInfoVO) {
        this.userInfoVO = userInfoVO;
    }

    public List<DoctorTeamDetailVOBean> getDoctorTeamDetailVO() {
        return doctorTeamDetailVO;
    }

    public void setDoctorTeamDetailVO(List<DoctorTeamDetailVOBean> doctorTeamDetailVO) {
        this.doctorTeamDetailVO = doctorTeamDetailVO;
    }

    /**
     * An int code that reads 0 when it is never set.
     */
    private int accountStatus;

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }
}
