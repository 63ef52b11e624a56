/*
 * Plain holder of one drug row; it is filled from an answer and can be sent back inside
 * UseStackReqEntity, and it computes nothing. Most fields have both a getter and a setter.
 * itemPrice, itemId, drugRemark and duration have getters only, so they hold only what is filled
 * in when the object is built. The id has two accessor pairs over the one xId field.
 */
package com.tormeria.doctor.medicloud.entity.res;

/**
 * A drug row of the cart (findDrugRecordDetail) or of a prescription being checked: names, code,
 * spec, maker, price, units, single dose, total amount, days (cycle), frequency, route, reason and
 * remarks.
 */
public class CheckAdviceDetailsResEntity {
    private String xId;
    private String commonName;
    private String productName;
    private String drugCode;
    private String drugSpec;
    private String manufacturer;
    /**
     * Boxed, so the price may be null, and unboxing a null, as in double p = getPrice(), throws
     * NullPointerException; check for null before doing arithmetic.
     */
    private Double price;
    /**
     * Held as text, unlike price; nothing here parses it or keeps the two in step.
     */
    private String priceDrugDosage;
    private Double measureNum;
    private String measureUnit;
    private Double minBillPackingNum;
    private String minBillPackingUnit;
    private String wholePackingUnit;
    /**
     * singleDoes and drugDosage are independent fields; setting one does not recompute the other.
     */
    private Double singleDoes;
    private Double drugDosage;
    /**
     * amount is a separate Double from drugDosage and drugNum; nothing here keeps them equal, so
     * each one holds whatever was set into it.
     */
    private Double amount;
    /**
     * A boxed Integer, so it holds whole days only, and null stays distinct from 0.
     */
    private Integer cycle;
    /**
     * Each id travels with its text: usageId with usageDesc, drugUsageId with drugUsageDesc,
     * frequencyId with frequencyDesc, and reasonId with reason. The setters change one field only,
     * so callers update both fields of a pair.
     */
    private String usageId;
    private String usageDesc;
    private String drugUsageId;
    private String drugUsageDesc;
    private String frequencyId;
    private String frequencyDesc;
    private String reasonId;
    private String reason;
    private String remark;
    /**
     * dosage is text and separate from the numeric drugDosage; this class derives neither from the
     * other.
     */
    private String dosage;
    private String mzSaleWay;
    private String packageQyt;
    private String drugFrom;

    public String getXId() {
        return xId;
    }

    public void setXId(String xId) {
        this.xId = xId;
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDrugCode() {
        return drugCode;
    }

    public void setDrugCode(String drugCode) {
        this.drugCode = drugCode;
    }

    public String getDrugSpec() {
        return drugSpec;
    }

    public void setDrugSpec(String drugSpec) {
        this.drugSpec = drugSpec;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getPriceDrugDosage() {
        return priceDrugDosage;
    }

    public void setPriceDrugDosage(String priceDrugDosage) {
        this.priceDrugDosage = priceDrugDosage;
    }

    public Double getMeasureNum() {
        return measureNum;
    }

    public void setMeasureNum(Double measureNum) {
        this.measureNum = measureNum;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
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

    public String getWholePackingUnit() {
        return wholePackingUnit;
    }

    public void setWholePackingUnit(String wholePackingUnit) {
        this.wholePackingUnit = wholePackingUnit;
    }

    public Double getSingleDoes() {
        return singleDoes;
    }

    public void setSingleDoes(Double singleDoes) {
        this.singleDoes = singleDoes;
    }

    public Double getDrugDosage() {
        return drugDosage;
    }

    public void setDrugDosage(Double drugDosage) {
        this.drugDosage = drugDosage;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Integer getCycle() {
        return cycle;
    }

    public void setCycle(Integer cycle) {
        this.cycle = cycle;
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

    public String getDrugUsageId() {
        return drugUsageId;
    }

    public void setDrugUsageId(String drugUsageId) {
        this.drugUsageId = drugUsageId;
    }

    public String getDrugUsageDesc() {
        return drugUsageDesc;
    }

    public void setDrugUsageDesc(String drugUsageDesc) {
        this.drugUsageDesc = drugUsageDesc;
    }

    public String getFrequencyId() {
        return frequencyId;
    }

    public void setFrequencyId(String frequencyId) {
        this.frequencyId = frequencyId;
    }

    public String getFrequencyDesc() {
        return frequencyDesc;
    }

    public void setFrequencyDesc(String frequencyDesc) {
        this.frequencyDesc = frequencyDesc;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getMzSaleWay() {
        return mzSaleWay;
    }

    public void setMzSaleWay(String mzSaleWay) {
        this.mzSaleWay = mzSaleWay;
    }

    public String getPackageQyt() {
        return packageQyt;
    }

    public void setPackageQyt(String packageQyt) {
        this.packageQyt = packageQyt;
    }

    public String getDrugFrom() {
        return drugFrom;
    }

    public void setDrugFrom(String drugFrom) {
        this.drugFrom = drugFrom;
    }

    /**
     * Both spellings of the id accessors are called.
     */
    public String getxId() {
        return xId;
    }

    /**
     * Writes the same xId as setXId; whichever setter runs last wins.
     */
    public void setxId(String xId) {
        this.xId = xId;
    }

    /** The row's price as charged (unit price times the amount). */
    private Double itemPrice;
    /** The amount to dispense. */
    private Double drugNum;
    /** The drug type of the row (SelectCategoryDrugActivity's type codes). */
    private Integer type;

    /**
     * Returns the stored value only. Nothing here multiplies price by the amount, so after a
     * change to price or drugNum, itemPrice keeps its old value.
     */
    public Double getItemPrice() {
        return itemPrice;
    }

    /**
     * Boxed, so drugNum is null until it is filled.
     */
    public Double getDrugNum() {
        return drugNum;
    }

    /**
     * Changes drugNum only; itemPrice, amount and drugDosage keep their values.
     */
    public void setDrugNum(Double drugNum) {
        this.drugNum = drugNum;
    }

    /**
     * Accepts null, because type is a boxed Integer.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /** The speed-buy cart row's id, which the speed-buy delete names. */
    private String itemId;
    /** A saved speed-buy row's drug remark and its days as text (status 1005 reloads them). */
    private String drugRemark;
    private String duration;

    /**
     * None of these three fields has a setter, so each one holds only what is filled in when the
     * object is built.
     */
    public String getItemId() {
        return itemId;
    }

    public String getDrugRemark() {
        return drugRemark;
    }

    /**
     * duration is text and separate from the Integer cycle; this class derives neither from the
     * other.
     */
    public String getDuration() {
        return duration;
    }
}
