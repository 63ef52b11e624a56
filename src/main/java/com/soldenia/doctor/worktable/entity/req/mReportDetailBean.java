/*
 * Serializable pair of patient info and an expert list. Writing it with Java serialization fails
 * unless PatientInfoDtoBean, ExpertInfoListBean and the list's implementation are serializable
 * too. No serialVersionUID is declared, so the runtime derives one from the class shape.
 */
package com.soldenia.doctor.worktable.entity.req;

import java.io.Serializable;
import java.util.List;

public class mReportDetailBean implements Serializable {

    private PatientInfoDtoBean patientInfoDto;
    private List<ExpertInfoListBean> expertInfoList;

    public PatientInfoDtoBean getPatientInfoDto() {
        return patientInfoDto;
    }

    public void setPatientInfoDto(PatientInfoDtoBean patientInfoDto) {
        this.patientInfoDto = patientInfoDto;
    }

    public List<ExpertInfoListBean> getExpertInfoList() {
        return expertInfoList;
    }

    public void setExpertInfoList(List<ExpertInfoListBean> expertInfoList) {
        this.expertInfoList = expertInfoList;
    }
}
