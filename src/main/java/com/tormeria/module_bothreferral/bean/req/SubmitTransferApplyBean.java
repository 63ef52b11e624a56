/*
 * Groups one referral request with its five attachment sections into the single body that
 * TransferApplyPresenter.postCreatNewApply sends through ReferralApi.createNewApply. Each part has
 * its own setter, and any part never set stays null in that body.
 */
package com.tormeria.module_bothreferral.bean.req;

/**
 * 申请单接口发送的对象：转诊单和它的五份资料
 */
public class SubmitTransferApplyBean {
    /**
     * Set by setReferralOrderReqVo; the five attachment fields below are independent of it and of
     * each other.
     */
    private ReferralOrderReqVoBean referralOrderReqVo;
    private AssayDataReqVoBean assayDataVo;
    private CaseInformationReqVoBean caseInformationVo;
    private DoctorAdviceVoBean doctorAdviceVo;
    private OperationRecordReqVoBean operationRecordVo;
    private RecoveryPlanReqVoBean recoveryPlanVo;

    public void setReferralOrderReqVo(ReferralOrderReqVoBean referralOrderReqVo) {
        this.referralOrderReqVo = referralOrderReqVo;
    }

    public void setAssayDataVo(AssayDataReqVoBean assayDataVo) {
        this.assayDataVo = assayDataVo;
    }

    public void setCaseInformationVo(CaseInformationReqVoBean caseInformationVo) {
        this.caseInformationVo = caseInformationVo;
    }

    public void setDoctorAdviceVo(DoctorAdviceVoBean doctorAdviceVo) {
        this.doctorAdviceVo = doctorAdviceVo;
    }

    public void setOperationRecordVo(OperationRecordReqVoBean operationRecordVo) {
        this.operationRecordVo = operationRecordVo;
    }

    public void setRecoveryPlanVo(RecoveryPlanReqVoBean recoveryPlanVo) {
        this.recoveryPlanVo = recoveryPlanVo;
    }
}
