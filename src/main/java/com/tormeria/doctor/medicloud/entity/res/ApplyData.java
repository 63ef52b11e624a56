/*
 * total counts every match, not just this page. For example, with pageSize 10 and total 23 there
 * are three pages, and the last page holds 3 rows.
 */
package com.tormeria.doctor.medicloud.entity.res;

/**
 * A page of two-channel drug applications: the count of all matching ones and this page's rows.
 */
public class ApplyData {
    private int total;
    private java.util.List<ApplyDetailData> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public java.util.List<ApplyDetailData> getList() {
        return list;
    }

    public void setList(java.util.List<ApplyDetailData> list) {
        this.list = list;
    }
}
