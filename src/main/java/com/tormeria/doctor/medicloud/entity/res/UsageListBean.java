/*
 * A holder for one usage: an id and its text. Unlike ItemListBean and DrugUsageList, it offers
 * only the getXId/setXId spelling.
 */
package com.tormeria.doctor.medicloud.entity.res;

/**
 * A usage (route) of the usage dictionary: id and text.
 */
public class UsageListBean {
    private String xId;
    private String usageDesc;

    public String getXId() {
        return xId;
    }

    public void setXId(String xId) {
        this.xId = xId;
    }

    public String getUsageDesc() {
        return usageDesc;
    }

    public void setUsageDesc(String usageDesc) {
        this.usageDesc = usageDesc;
    }
}
