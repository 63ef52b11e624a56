/*
 * A holder for one searched drug, with getters and setters only; DrugAdviceQueryDrugResEntity
 * carries a list of these. Because the class implements Serializable, every field type must be
 * serializable too. String, Integer and Double are, but a field of a non-serializable type would
 * make serializing the object fail at run time. No serialVersionUID is declared, so Java derives
 * one from the shape of the class, and changing the fields changes that id.
 */
package com.tormeria.doctor.medicloud.entity.res;

import java.io.Serializable;

/**
 * A drug found by the drug search: names, spec, price, stock, store, packing and measure units,
 * and the usage chosen for it. Passed between the screens as an Intent extra.
 */
public class ItemListBean implements Serializable {
    /**
     * xId has two accessor pairs, getXId/setXId and getxId/setxId, and both pairs read and write
     * this same field.
     */
    private String xId;
    private String commonName;
    private String productName;
    private String drugSpec;
    private String drugCode;
    /**
     * price is text, while measureNum and minBillPackingNum are Doubles, so any cost calculation
     * must parse the price first.
     */
    private String price;
    private String manufacturer;
    /**
     * stock is a boxed Integer and may be null; unboxing it for a test such as stock > 0 throws
     * NullPointerException when it is null.
     */
    private Integer stock;
    private String storeName;
    private String measureUnit;
    /**
     * measureNum pairs with measureUnit, and minBillPackingNum pairs with minBillPackingUnit; each
     * number may be null on its own.
     */
    private Double measureNum;
    private Double minBillPackingNum;
    private String minBillPackingUnit;
    /**
     * wholePackingUnit has no matching number field in this bean.
     */
    private String wholePackingUnit;
    private String dosage;
    /**
     * mzSaleWay, packageQyt, drugFrom and isAntibiotic are all strings; isAntibiotic is not a
     * boolean, so it must be tested as text.
     */
    private String mzSaleWay;
    private String packageQyt;
    private String drugFrom;
    private String isAntibiotic;
    /**
     * usageId is a plain string; nothing here checks it against UsageListBean entries.
     */
    private String usageId;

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

    public String getDrugSpec() {
        return drugSpec;
    }

    public void setDrugSpec(String drugSpec) {
        this.drugSpec = drugSpec;
    }

    public String getDrugCode() {
        return drugCode;
    }

    public void setDrugCode(String drugCode) {
        this.drugCode = drugCode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public Integer getStock() {
        return stock;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    public Double getMeasureNum() {
        return measureNum;
    }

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

    public String getWholePackingUnit() {
        return wholePackingUnit;
    }

    public void setWholePackingUnit(String wholePackingUnit) {
        this.wholePackingUnit = wholePackingUnit;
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

    public String getIsAntibiotic() {
        return isAntibiotic;
    }

    public void setIsAntibiotic(String isAntibiotic) {
        this.isAntibiotic = isAntibiotic;
    }

    public String getUsageId() {
        return usageId;
    }

    public void setUsageId(String usageId) {
        this.usageId = usageId;
    }

    /**
     * Both spellings of the id accessors are called.
     */
    public String getxId() {
        return xId;
    }

    /**
     * Writes the same field as setXId, so whichever setter runs last wins.
     */
    public void setxId(String xId) {
        this.xId = xId;
    }
}
