/*
 * Plain bean for one drug line to be signed, with getter and setter pairs only, so nothing is
 * validated or converted. Besides display text such as name and standard, it carries ids for drug,
 * reason and usage, so each id and its text travel together. Quantities, doses and price are
 * strings; only days is a number.
 */
package com.tormeria.doctor.ca.entity;

/**
 * One drug of a prescription, as sent for signing.
 */
public class RecipeInfoData {
    private String drugId;
    private String reasonId;
    private String usageId;
    private String reason;        //开方原因
    private Integer days;         //用药天数
    private String usageDesc;     //用法
    private String dosage;        //单次剂量
    private String frequency;     //频次
    private String name;          //药品名称
    /**
     * Held as text, so the signed value is whatever string the caller set, with no rounding.
     */
    private String price;
    private String quantity;      //开药数量
    private String standard;      //规格
    private String unit;          //开药数量单位
    private String minUnit;
    /**
     * Separate from usageDesc and usageId; the bean does not keep the three in step.
     */
    private String usage;
    private String drugRemarks;
    /**
     * A primitive boolean, so it is false when never set, unlike the nullable wrapper fields.
     */
    private boolean search;

    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getUsageId() {
        return usageId;
    }

    public void setUsageId(String usageId) {
        this.usageId = usageId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * This Integer may be null; check it before unboxing, or a NullPointerException follows.
     */
    public Integer getDays() {
        return days;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public String getUsageDesc() {
        return usageDesc;
    }

    public void setUsageDesc(String usageDesc) {
        this.usageDesc = usageDesc;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMinUnit() {
        return minUnit;
    }

    public void setMinUnit(String minUnit) {
        this.minUnit = minUnit;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getDrugRemarks() {
        return drugRemarks;
    }

    public void setDrugRemarks(String drugRemarks) {
        this.drugRemarks = drugRemarks;
    }

    /**
     * The bean getter for a boolean uses the is prefix, so bean-based mappers see a property named
     * search.
     */
    public boolean isSearch() {
        return search;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }
}
