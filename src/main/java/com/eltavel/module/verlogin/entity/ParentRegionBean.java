/*
 * Only the id and name are readable here; regionCode and regionLevel are held but have no getters.
 */
package com.eltavel.module.verlogin.entity;

/**
 * A region: province, city or district.
 */
public class ParentRegionBean {
    private String regionCode;
    private String regionId;
    private int regionLevel;
    private String regionName;

    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }
}
