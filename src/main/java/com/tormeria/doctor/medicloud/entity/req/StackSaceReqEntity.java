/*
 * Holds request fields: a doctor id, a group name, an int drug type and two lists of drug lines,
 * items and manualDrugs. ManualDrugsBean inherits every field of ItemsBean unchanged, so both
 * lists carry the same line shape. Most setters return nothing, while setDrugType and
 * ItemsBean.setMeasureUnit return their object for chaining.
 */
package com.tormeria.doctor.medicloud.entity.req;

import java.util.List;

public class StackSaceReqEntity {


    private String doctorId;
    private String groupName;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int drugType;

    public int getDrugType() {
        return drugType;
    }

    /**
     * Returns this, unlike the other setters of the outer class, so it can be chained.
     */
    public StackSaceReqEntity setDrugType(int drugType) {
        this.drugType = drugType;
        return this;
    }

    /**
     * Both lists stay null until set. The setters store the caller's list itself, so later edits
     * to that list are seen here.
     */
    private List<ItemsBean> items;
    private List<ManualDrugsBean> manualDrugs;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public List<ManualDrugsBean> getManualDrugs() {
        return manualDrugs;
    }

    public void setManualDrugs(List<ManualDrugsBean> manualDrugs) {
        this.manualDrugs = manualDrugs;
    }

    /**
     * A drug entered by hand rather than picked from the catalogue: the same fields as a line.
     */
    public static class ManualDrugsBean extends ItemsBean {
    }

    /**
     * One drug line. Counts and measures are boxed Integer and Double, so an unset value stays
     * null instead of becoming 0, while values such as drugAmount and singleDose are kept as text.
     */
    public static class ItemsBean {

        private String commonCode;
        /**
         * null means no cycle was given; unboxing it into an int while it is null throws
         * NullPointerException.
         */
        private Integer cycle;
        private String drugAmount;
        private String drugId;
        private String drugName;
        private String drugRemark;
        private String drugSpecs;
        private String drugUsage;
        private String drugUsageDesc;
        private String frequencyDesc;
        private String frequencyId;
        private Double measureNum;

        private String measureUnit;

        public String getMeasureUnit() {
            return measureUnit;
        }

        /**
         * Returns ItemsBean, so on a ManualDrugsBean a chain continues with the ItemsBean type.
         */
        public ItemsBean setMeasureUnit(String measureUnit) {
            this.measureUnit = measureUnit;
            return ItemsBean.this;
        }

        /**
         * Boxed like measureNum, so it is null when unset.
         */
        private Double minBillPackingNum;
        private String minBillPackingUnit;
        private String reason;
        /**
         * reasonId sits beside reason, as usageId does beside drugUsage and frequencyId beside
         * frequencyDesc. Each pair is set separately, and nothing here keeps them in step.
         */
        private String reasonId;
        private String singleDose;
        private String usageId;
        private String wholePackingUnit;

        public String getCommonCode() {
            return commonCode;
        }

        public void setCommonCode(String commonCode) {
            this.commonCode = commonCode;
        }

        public Integer getCycle() {
            return cycle;
        }

        public void setCycle(Integer cycle) {
            this.cycle = cycle;
        }

        public String getDrugAmount() {
            return drugAmount;
        }

        public void setDrugAmount(String drugAmount) {
            this.drugAmount = drugAmount;
        }

        public String getDrugId() {
            return drugId;
        }

        public void setDrugId(String drugId) {
            this.drugId = drugId;
        }

        public String getDrugName() {
            return drugName;
        }

        public void setDrugName(String drugName) {
            this.drugName = drugName;
        }

        public String getDrugRemark() {
            return drugRemark;
        }

        public void setDrugRemark(String drugRemark) {
            this.drugRemark = drugRemark;
        }

        public String getDrugSpecs() {
            return drugSpecs;
        }

        public void setDrugSpecs(String drugSpecs) {
            this.drugSpecs = drugSpecs;
        }

        public String getDrugUsage() {
            return drugUsage;
        }

        public void setDrugUsage(String drugUsage) {
            this.drugUsage = drugUsage;
        }

        public String getDrugUsageDesc() {
            return drugUsageDesc;
        }

        public void setDrugUsageDesc(String drugUsageDesc) {
            this.drugUsageDesc = drugUsageDesc;
        }

        public String getFrequencyDesc() {
            return frequencyDesc;
        }

        public void setFrequencyDesc(String frequencyDesc) {
            this.frequencyDesc = frequencyDesc;
        }

        public String getFrequencyId() {
            return frequencyId;
        }

        public void setFrequencyId(String frequencyId) {
            this.frequencyId = frequencyId;
        }

        public Double getMeasureNum() {
            return measureNum;
        }

        /**
         * The getter returns the boxed value, so callers must handle null before doing arithmetic.
         */
        public void setMeasureNum(Double measureNum) {
            this.measureNum = measureNum;
        }

        public Double getMinBillPackingNum() {
            return minBillPackingNum;
        }

        public void setMinBillPackingNum(Double minBillPackingNum) {
            this.minBillPackingNum = minBillPackingNum;
        }

        public String getMinBillPackingUnit() {
            return minBillPackingUnit;
        }

        public void setMinBillPackingUnit(String minBillPackingUnit) {
            this.minBillPackingUnit = minBillPackingUnit;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getReasonId() {
            return reasonId;
        }

        public void setReasonId(String reasonId) {
            this.reasonId = reasonId;
        }

        public String getSingleDose() {
            return singleDose;
        }

        public void setSingleDose(String singleDose) {
            this.singleDose = singleDose;
        }

        public String getUsageId() {
            return usageId;
        }

        public void setUsageId(String usageId) {
            this.usageId = usageId;
        }

        public String getWholePackingUnit() {
            return wholePackingUnit;
        }

        /**
         * Like every setter in this line class except setMeasureUnit, it returns nothing and does
         * no checking.
         */
        public void setWholePackingUnit(String wholePackingUnit) {
            this.wholePackingUnit = wholePackingUnit;
        }
    }


}
