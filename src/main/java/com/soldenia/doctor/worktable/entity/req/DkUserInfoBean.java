/*
 * Gathers order, doctor, patient and patient case details with an expert list and a dynamic
 * medical record list into one object. It has plain getters and setters and no validation, and
 * every field stays null until its setter runs.
 */
package com.soldenia.doctor.worktable.entity.req;

import com.example.module_dynamicbus.MedDetailsUserFill;

import java.util.List;

public class DkUserInfoBean {

    private OrderInfoDtoBean orderInfoDto;
    private DoctorInfoDtoBean doctorInfoDto;
    private PatientInfoDtoBean patientInfoDto;
    private PatientCaseDTO patientCaseDTO;
    private List<ExpertInfoListBean> expertInfoList;
    private List<MedDetailsUserFill> dynamicMedicalRecordsList;

    public OrderInfoDtoBean getOrderInfoDto() {
        return orderInfoDto;
    }

    public void setOrderInfoDto(OrderInfoDtoBean orderInfoDto) {
        this.orderInfoDto = orderInfoDto;
    }

    public DoctorInfoDtoBean getDoctorInfoDto() {
        return doctorInfoDto;
    }

    public void setDoctorInfoDto(DoctorInfoDtoBean doctorInfoDto) {
        this.doctorInfoDto = doctorInfoDto;
    }

    public PatientInfoDtoBean getPatientInfoDto() {
        return patientInfoDto;
    }

    public void setPatientInfoDto(PatientInfoDtoBean patientInfoDto) {
        this.patientInfoDto = patientInfoDto;
    }

    public PatientCaseDTO getPatientCaseDTO() {
        return patientCaseDTO;
    }

    public void setPatientCaseDTO(PatientCaseDTO patientCaseDTO) {
        this.patientCaseDTO = patientCaseDTO;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object and
     * by every other holder of that list.
     */
    public List<ExpertInfoListBean> getExpertInfoList() {
        return expertInfoList;
    }

    public void setExpertInfoList(List<ExpertInfoListBean> expertInfoList) {
        this.expertInfoList = expertInfoList;
    }

    public List<MedDetailsUserFill> getDynamicMedicalRecordsList() {
        return dynamicMedicalRecordsList;
    }

    /**
     * Stores the given reference as is; passing null makes the getter return null.
     */
    public void setDynamicMedicalRecordsList(List<MedDetailsUserFill> dynamicMedicalRecordsList) {
        this.dynamicMedicalRecordsList = dynamicMedicalRecordsList;
    }
}
