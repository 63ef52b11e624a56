/*
 * Query for the signature task list: page number and size, a date range kept as strings, and a
 * list type. It is Serializable because cossGetSignList passes it as an Intent extra; every field
 * is set by the caller and is not checked here.
 */
package cn.org.bjca.signet.coss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 签名任务列表的查询条件。
 */
public class SignListInfo implements Serializable {
    private int pageNum;
    private int pageSize;
    private String beginDate;
    private String endDate;
    /**
     * Null unless set; no default type is chosen here.
     */
    private cn.org.bjca.signet.coss.enums.SignListType signListType;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public cn.org.bjca.signet.coss.enums.SignListType getSignListType() {
        return signListType;
    }

    public void setSignListType(cn.org.bjca.signet.coss.enums.SignListType signListType) {
        this.signListType = signListType;
    }
}
