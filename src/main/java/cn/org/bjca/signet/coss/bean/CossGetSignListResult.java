/*
 * Holds one page of signature tasks together with the paging counters reported alongside it. It is
 * a plain holder with no checks, so the counters are exactly what the producer set, and every int
 * defaults to 0 and the list to null.
 */
package cn.org.bjca.signet.coss.bean;

import java.util.List;

/**
 * 签名任务列表的结果。
 */
public class CossGetSignListResult extends CossResultBase {
    /**
     * None of these counters is checked against signList.size() here.
     */
    private int currentNum;
    private int pageNum;
    private int pageSize;
    private int totalNum;
    private int totalPage;
    private List<SignatureInfo> signList;

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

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

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<SignatureInfo> getSignList() {
        return signList;
    }

    public void setSignList(List<SignatureInfo> signList) {
        this.signList = signList;
    }
}
