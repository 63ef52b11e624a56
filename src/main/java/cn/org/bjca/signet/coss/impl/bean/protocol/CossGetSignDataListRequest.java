package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * /mobile/v1/getSignDataList 的请求。
 */
public class CossGetSignDataListRequest extends CossRequestBase {
    private int pageNum;
    private int pageSize;
    private String beginDate;
    private String endDate;
    private String status;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
