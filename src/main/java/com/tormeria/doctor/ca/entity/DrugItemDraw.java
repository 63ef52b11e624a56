/*
 * Plain bean for one drug line of the text to be signed. All five fields are strings with getter
 * and setter pairs and stay null until set. Price and usage therefore carry whatever text the
 * caller formatted.
 */
package com.tormeria.doctor.ca.entity;

/**
 * 签名原文中的一条药品：名称、规格、价格、用法、医生备注
 */
public class DrugItemDraw {
    private String name;
    private String standard;
    /**
     * Price is text, not a number, so no rounding or currency handling happens here.
     */
    private String price;
    private String usageDesc;
    private String drugRemark;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getStandard() { return standard; }
    public void setStandard(String standard) { this.standard = standard; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getUsageDesc() { return usageDesc; }
    public void setUsageDesc(String usageDesc) { this.usageDesc = usageDesc; }
    public String getDrugRemark() { return drugRemark; }
    public void setDrugRemark(String drugRemark) { this.drugRemark = drugRemark; }
}
