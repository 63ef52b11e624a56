/*
 * Top of the check result: dataListInfoList holds one ItemErrData per drug, and each holds one
 * ItemChildErrData per finding. The list stays null until it is set.
 */
package com.tormeria.doctor.medicloud.entity.req;

import java.util.List;

/**
 * The rational-drug check's findings, per drug.
 */
public class ZKHisErrData {
    private List<ItemErrData> dataListInfoList;

    public List<ItemErrData> getDataListInfoList() {
        return dataListInfoList;
    }

    public void setDataListInfoList(List<ItemErrData> dataListInfoList) {
        this.dataListInfoList = dataListInfoList;
    }
}
