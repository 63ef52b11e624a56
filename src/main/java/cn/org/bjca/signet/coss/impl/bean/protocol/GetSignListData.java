package cn.org.bjca.signet.coss.impl.bean.protocol;

import java.util.List;

/**
 * /mobile/v1/getSignDataList 应答的 data。
 */
public class GetSignListData {
    private int currentNum;
    private int pageNum;
    private int pageSize;
    private int totalNum;
    private int totalPage;
    private List<cn.org.bjca.signet.coss.bean.SignatureInfo> signList;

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

    public List<cn.org.bjca.signet.coss.bean.SignatureInfo> getSignList() {
        return signList;
    }

    public void setSignList(List<cn.org.bjca.signet.coss.bean.SignatureInfo> signList) {
        this.signList = signList;
    }
}
