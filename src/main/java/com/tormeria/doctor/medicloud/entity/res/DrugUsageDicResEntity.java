/*
 * Bundles three independent lists of usage, frequency and reason entries behind plain getters and
 * setters, and no method checks or links them.
 */
package com.tormeria.doctor.medicloud.entity.res;

import java.util.List;

/**
 * Holds the usage, frequency and reason lists. Each stays null until set and is stored without
 * copying.
 */
public class DrugUsageDicResEntity {

    private List<UsageListBean> usageList;
    private List<FrequencyListBean> frequencyList;
    private List<ReasonListBean> reasonList;

    /**
     * Hands back the stored reference itself, so edits through it change this object's list and
     * the list given to the setter alike.
     */
    public List<UsageListBean> getUsageList() {
        return usageList;
    }

    /**
     * Passing null puts the list back to its unset state.
     */
    public void setUsageList(List<UsageListBean> usageList) {
        this.usageList = usageList;
    }

    public List<FrequencyListBean> getFrequencyList() {
        return frequencyList;
    }

    public void setFrequencyList(List<FrequencyListBean> frequencyList) {
        this.frequencyList = frequencyList;
    }

    public List<ReasonListBean> getReasonList() {
        return reasonList;
    }

    public void setReasonList(List<ReasonListBean> reasonList) {
        this.reasonList = reasonList;
    }


}
