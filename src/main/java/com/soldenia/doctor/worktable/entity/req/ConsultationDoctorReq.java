/*
 * Mutable filter object built through setters and then sent as a request. It has no getters, and
 * any filter left unset stays null or 0.
 */
package com.soldenia.doctor.worktable.entity.req;

/**
 * The filters of the consultation-doctor list: the page kind (0 union experts, 1 famous experts),
 * the order type, hospital, department, title, a name keyword or one doctor, and the page.
 */
public class ConsultationDoctorReq {
    private int expertType;
    private int orderType;
    private String organIdList;
    private String departmentId;
    private String professionCode;
    private String keyword;
    /**
     * Boxed, so it can stay null when no single doctor is asked for, unlike the int fields, which
     * default to 0.
     */
    private Long doctorId;
    /**
     * Paging is fixed at page 1 with 50 rows; with no setter, every request asks only for the
     * first 50.
     */
    private int pageNum = 1;
    private int pageSize = 50;

    public void setExpertType(int expertType) {
        this.expertType = expertType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOrganIdList(String organIdList) {
        this.organIdList = organIdList;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setProfessionCode(String professionCode) {
        this.professionCode = professionCode;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setDoctorId(Long doctorId) {
        this.doctorId = doctorId;
    }
}
