/*
 * Plain bean for one drug regimen line, with a getter and setter per field and nothing else, so no
 * validation, defaults or conversion happen here. Ids, doses, quantity and price are strings, so
 * callers format numbers themselves; only cycle is numeric.
 */
package com.tormeria.doctor.ca.entity;

/**
 * One drug of a signed prescription, as submitted with ObtainPresEntity.
 */
public class DrugRegimenInfoDtoListBean {
    /**
     * Kept as text although it is an id, so leading zeros or non-numeric ids pass through
     * unchanged.
     */
    private String drugId;
    private String drugName;
    private String drugSpec;
    private String singleDose;        //单次剂量
    private String frequencyId;       //频次
    private String usageId;           //用药方式
    private String usageDesc;
    private Integer cycle;            //用药天数
    private String drugDosage;        //开药数量
    private String wholePackingUnit;  //开药数量单位
    private String measureUnit;
    /**
     * Text, so the value sent is exactly what the caller formatted; no rounding happens here.
     */
    private String price;
    /**
     * Only the id is held here; unlike RecipeInfoData, this bean has no field for the reason text.
     */
    private String reasonId;
    /**
     * Free text for this one drug; no length limit is applied here.
     */
    private String remark;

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

    public String getDrugSpec() {
        return drugSpec;
    }

    public void setDrugSpec(String drugSpec) {
        this.drugSpec = drugSpec;
    }

    public String getSingleDose() {
        return singleDose;
    }

    public void setSingleDose(String singleDose) {
        this.singleDose = singleDose;
    }

    public String getFrequencyId() {
        return frequencyId;
    }

    public void setFrequencyId(String frequencyId) {
        this.frequencyId = frequencyId;
    }

    public String getUsageId() {
        return usageId;
    }

    public void setUsageId(String usageId) {
        this.usageId = usageId;
    }

    public String getUsageDesc() {
        return usageDesc;
    }

    public void setUsageDesc(String usageDesc) {
        this.usageDesc = usageDesc;
    }

    /**
     * Boxed Integer, so null means unset; unboxing it to int without a check throws
     * NullPointerException.
     */
    public Integer getCycle() {
        return cycle;
    }

    public void setCycle(Integer cycle) {
        this.cycle = cycle;
    }

    public String getDrugDosage() {
        return drugDosage;
    }

    public void setDrugDosage(String drugDosage) {
        this.drugDosage = drugDosage;
    }

    public String getWholePackingUnit() {
        return wholePackingUnit;
    }

    public void setWholePackingUnit(String wholePackingUnit) {
        this.wholePackingUnit = wholePackingUnit;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
