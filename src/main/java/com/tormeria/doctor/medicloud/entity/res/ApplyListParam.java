/*
 * Request body for one page of applications. status is a boxed Integer, so it can stay null, and
 * null differs from 0. pageNum and pageSize are primitive ints that read 0 until set, so callers
 * set pageNum to 1 for the first page.
 */
package com.tormeria.doctor.medicloud.entity.res;

/**
 * Body of the two-channel application list: the page (pageNum from 1) and the status tab
 * (0 waiting, 1 agreed, 2 rejected; null for all).
 */
public class ApplyListParam {
    private int pageNum;
    private int pageSize;
    private Integer status;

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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
