/*
 * Middle level of the check result: it sits in ZKHisErrData's dataListInfoList and holds
 * ItemChildErrData findings.
 */
package com.tormeria.doctor.medicloud.entity.req;

import java.util.List;

/**
 * The findings of the rational-drug check for one drug.
 */
public class ItemErrData {
    private String drug_lo_name;
    /**
     * Nothing here gives this list a default, so it stays null until it is set.
     */
    private List<ItemChildErrData> check_info_list;

    public String getDrug_lo_name() {
        return drug_lo_name;
    }

    public void setDrug_lo_name(String drug_lo_name) {
        this.drug_lo_name = drug_lo_name;
    }

    public List<ItemChildErrData> getCheck_info_list() {
        return check_info_list;
    }

    public void setCheck_info_list(List<ItemChildErrData> check_info_list) {
        this.check_info_list = check_info_list;
    }
}
