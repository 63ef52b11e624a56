/*
 * A holder for one status remark; lists of these fill EleRecipeDetailsResEntity.drugRemarkData.
 */
package com.tormeria.doctor.medicloud.entity.res;

/**
 * A status remark of a prescription: its type (40, 50, ...), label and time in seconds.
 */
public class DrugRemarkDataBean {
    private int remarkType;
    private String remarkTypeMsg;
    /**
     * remarkTime is a primitive long, so it reads 0 when absent; an API that takes milliseconds
     * needs it multiplied by 1000, as NewEleRecipeListFragment does with createTime.
     */
    private long remarkTime;

    public int getRemarkType() {
        return remarkType;
    }

    public void setRemarkType(int remarkType) {
        this.remarkType = remarkType;
    }

    public String getRemarkTypeMsg() {
        return remarkTypeMsg;
    }

    public void setRemarkTypeMsg(String remarkTypeMsg) {
        this.remarkTypeMsg = remarkTypeMsg;
    }

    public long getRemarkTime() {
        return remarkTime;
    }

    public void setRemarkTime(long remarkTime) {
        this.remarkTime = remarkTime;
    }
}
